/*
 * Tests small networking and callback pieces on their own: three threads each record a flag in a
 * RequestSync and count down its latch, StreamUtils.readStream is fed in-memory streams of several
 * sizes and behaviours, and three single-method interfaces are built from lambdas or an anonymous
 * class and called directly. Each test builds its own inputs and shares no state.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.priledex.dddcm.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BaseContent;
import unnamed.ContentRectProvider;
import unnamed.ContextFilter;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Waiting for parallel calls, reading a stream, and the small callback interfaces. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class NetPiecesTest {
    @Test
    public void requestSyncReleasesAfterEveryCallAndKeepsTheirFlags() throws Exception {
        final RequestSync sync = new RequestSync(3);
        for (int i = 0; i < 3; i++) {
            final int key = i;
            new Thread(() -> {
                // All three threads write to the same map, so each put holds the map's lock. Key 1
                // stores false and keys 0 and 2 store true, which the checks below read back.
                synchronized (sync.flags) {
                    sync.flags.put(key, key != 1);
                }
                sync.latch.countDown();
            }).start();
        }
        // The time limit keeps a lost countDown from hanging the run; await gives true only once
        // all three counts have arrived.
        assertTrue(sync.latch.await(5, TimeUnit.SECONDS));
        assertEquals(3, sync.flags.size());
        assertTrue(sync.flags.get(0));
        assertFalse(sync.flags.get(1));

        try {
            // A negative count is expected to be refused with IllegalArgumentException.
            new RequestSync(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void readStreamJoinsChunksToTheEnd() {
        char[] text = new char[1300];
        Arrays.fill(text, 'x');
        String long1300 = new String(text);
        // 1300 bytes fill two 512-byte chunks and leave 276 for a third, so an exact match shows
        // the chunks are joined in order up to the end of the stream.
        assertEquals(long1300, read(new ByteArrayInputStream(long1300.getBytes())));
        assertEquals("hello", read(new ByteArrayInputStream("hello".getBytes())));
        // 171 three-byte characters: the last one straddles the 512-byte chunk boundary
        String wide = new String(new char[171]).replace('\0', '时');
        assertEquals(wide, read(new ByteArrayInputStream(wide.getBytes())));

        // A source that hands out 100 bytes a time with nothing more ready is still read whole.
        InputStream trickle = new ByteArrayInputStream(long1300.getBytes()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Each read returns at most 100 bytes, fewer than asked for, and available() is
                // always 0. A reader that stopped on a short read, or when nothing is available,
                // would return only part of the text.
                return super.read(b, off, Math.min(len, 100));
            }

            @Override
            public synchronized int available() {
                return 0;
            }
        };
        assertEquals(long1300, StreamUtils.readStream(new BufferedInputStream(trickle, 64)));

        InputStream broken = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("closed");
            }
        };
        // The first read throws. The test expects readStream to return an empty string instead of
        // passing the IOException on.
        assertEquals("", read(broken));
    }

    private static String read(InputStream in) {
        return StreamUtils.readStream(new BufferedInputStream(in));
    }

    @Test
    public void smallInterfacesAnswerTheirCalls() {
        final int[] got = new int[3];
        AngleChangeListener listener = (type, w, l) -> {
            got[0] = type;
            got[1] = w;
            got[2] = l;
        };
        listener.onAngleXChanged(2, 640, 480);
        assertArrayEquals(new int[] {2, 640, 480}, got);

        ContextFilter filter = (context, oaid) -> context != null && oaid != null && !oaid.isEmpty();
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(filter.accept(app, "1f2e"));
        assertFalse(filter.accept(app, ""));

        ContentRectProvider title = new ContentRectProvider() {
            public int getContentLeft() { return 4; }
            public int getContentRight() { return 40; }
            public int getContentTop() { return 2; }
            public int getContentBottom() { return 20; }
        };
        BaseContent view = title;
        // The assignment above compiles only because ContentRectProvider is a BaseContent. Right
        // minus left, 40 - 4, gives the 36-pixel content width.
        assertEquals(36, ((ContentRectProvider) view).getContentRight() - title.getContentLeft());
    }
}
