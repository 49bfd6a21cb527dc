package com.telmeno.core.base.net;

import com.android.volley.RequestQueue;
import com.priledex.dddcm.AppStart;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.adcore.core.SceneAdParams;
import com.telmeno.core.adcore.core.SceneAdSdk;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.SdkEnvelope;

/**
 * The backend stand-in as the SDK's services, reached as the app does in its test net mode: the
 * SDK started with net mode 0 (plain-http test hosts) and the JVM's proxy setting on the server.
 */
public final class SdkBackend {
    private SdkBackend() {
    }

    public static BackendServer start() throws Exception {
        BackendServer backend = BackendServer.start();
        SdkEnvelope.proxy(backend);
        // Net mode 0 selects the plain-http test hosts. The proxy is set before init, so the SDK's
        // requests reach the server.
        SceneAdSdk.init(RuntimeEnvironment.getApplication(), SceneAdParams.builder().netMode(0).prdId(AppConfigDef.gameId).build());
        return backend;
    }

    /** Stops the server and drops the process-wide queue, as a new process would have none. */
    public static void stop(BackendServer backend) throws Exception {
        SdkEnvelope.unproxy();
        backend.stop();
        // The queue is a private static. It is stopped so its threads end, then cleared so the
        // next test builds a new queue against its new server.
        Field queue = NetWorker.class.getDeclaredField("defaultQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
        AppStart.reset();
    }
}
