package com.telmeno.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.priledex.dddcm.AppStart;
import com.telmeno.core.base.net.SdkBackend;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.quavonex.hongbao.AppActivity;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.StatisticsSender;

/** The app against the backend stand-in, for the statistics tests. */
final class StatsRun {
    private StatsRun() {
    }

    /** The backend stand-in as the app's servers, the SDK in its test net mode. */
    static BackendServer backend() throws Exception {
        // Pointed at the backend before any launch, so that even the first requests go to it.
        BackendServer backend = SdkBackend.start();
        AppStart.useBackend(backend);
        return backend;
    }

    /** Installs an app of this package on the device. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Only Robolectric's package manager sees the package. The name is set on both the package
        // and its ApplicationInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Launches the app, agrees to the consent and runs until the statistics have started. */
    static ActivityController<AppActivity> launch() throws Exception {
        ActivityController<AppActivity> controller = AppStart.launch();
        AppStart.answerConsent(true);
        // Waits for start-up step 1003 instead of a fixed time. Events tracked earlier may not be
        // sent yet.
        AppStart.idleUntil(() -> AppStart.steps().contains("1003"));
        return controller;
    }

    /** Sends the waiting events until the backend has received count events of this name. */
    static List<JSONObject> awaitEvents(BackendServer backend, String name, int count) throws Exception {
        AppStart.idleUntil(() -> {
            // Flushes on every poll so that queued events go out without waiting for a batch to
            // fill.
            StatisticsSender.getInstance(RuntimeEnvironment.getApplication()).flush();
            return backend.statistics.events(name).size() >= count;
        });
        // Gives every event received so far, which may be more than count.
        return backend.statistics.events(name);
    }

    /** The properties of the first received event of this name. */
    static JSONObject awaitEvent(BackendServer backend, String name) throws Exception {
        // The event's properties sit under "params".
        return awaitEvents(backend, name, 1).get(0).getJSONObject("params");
    }

    /** Waits until the relay has received count events of this name, and gives their properties. */
    static List<JSONObject> awaitRelayed(BackendServer backend, String name, int count) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        AppStart.idleUntil(() -> {
            // Rebuilt on every poll so that no relayed event is counted twice.
            found.clear();
            // Read under the list's lock so that no addition interrupts the loop.
            synchronized (backend.statistics.relayed) {
                for (JSONObject event : backend.statistics.relayed) {
                    if (name.equals(event.optString("event"))) {
                        found.add(event.optJSONObject("properties"));
                    }
                }
            }
            return found.size() >= count;
        });
        return found;
    }

    /** The properties of the first relayed event of this name. */
    static JSONObject awaitRelayed(BackendServer backend, String name) throws Exception {
        return awaitRelayed(backend, name, 1).get(0);
    }
}
