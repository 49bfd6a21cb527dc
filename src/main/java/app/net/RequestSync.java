/*
 * Holds a countdown latch sized by the given count and a sparse boolean map, both fixed at
 * construction.
 */
package app.net;

import android.util.SparseBooleanArray;

import java.util.concurrent.CountDownLatch;

public class RequestSync {
    public final CountDownLatch latch;
    public final SparseBooleanArray flags;
    public RequestSync(int syncCount) {
        latch = new CountDownLatch(syncCount);
        flags = new SparseBooleanArray();
    }
}
