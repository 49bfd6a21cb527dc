package com.priledex.dddcm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.AppGlobalData;
import com.telmeno.core.BlackBoxManager;
import com.telmeno.core.HeartbeatManager;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.statistics.support.StatisticsFilter;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.ext.AdWorkerExt;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.BackendServer;
import unnamed.HttpManager;
import unnamed.StatisticsSender;

/**
 * Starts the app as a phone's launcher does, against the backend stand-in, for tests. Robolectric
 * keeps static state from test to test; reset() gives each test a new process's singletons.
 */
public final class AppStart {
    private AppStart() {
    }

    /**
     * Clears the process-wide singletons and globals, as a new process would have them (the SDK's
     * parameters are set again by each test's application).
     */
    public static void reset() throws Exception {
        // The process lifecycle outlives the test's activities: mark them all stopped.
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Zero counters with both events marked sent: the owner sees no started or resumed
        // activity.
        for (String counter : new String[]{"mStartedCounter", "mResumedCounter"}) {
            set(owner, counter, 0);
        }
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Each class needs a static field named instance, or reset throws; the StatisticsSender
        // cleared here is built anew below.
        for (String name : new String[]{"unnamed.XmManager", "unnamed.GameEngineManager", "unnamed.GameEngine",
                "unnamed.SdkBridge", "unnamed.AdConfig", "unnamed.AdSdkManager", "unnamed.ForceUpdateManager",
                "com.quavonex.hongbao.view.AdContainerHolder", "unnamed.StatisticsSender", "unnamed.UploadShenceManager",
                "unnamed.RiskIndicatorManager", "com.telmeno.core.statistics.net.AdStatisticController",
                "com.telmeno.core.AlarmSchedulerProvider", "com.telmeno.core.deviceActivate.DeviceActivator",
                "com.telmeno.core.AdLoadInterceptor", "unnamed.AdConfigManager"}) {
            set(Class.forName(name), "instance", null);
        }
        set(SceneAdSdk.class, "loginResult", null);
        set(SceneAdSdk.class, "wxLoginCallback", null);
        set(ModuleService.class, "userLoginManager", null);
        set(SceneAdSdk.class, "deviceId", null);
        set(SceneAdSdk.class, "privacyMode", true);
        set(SceneAdSdk.class, "blackBoxStarted", false);
        set(HeartbeatManager.class, "heartbeatTimer", null);
        BlackBoxManager.callbackBlackBox = null;
        BlackBoxManager.agentBlackBox = null;
        // The SDK's start (SceneAdSdk.init) made the statistics pipeline, which a new process has ready.
        StatisticsSender.getInstance(RuntimeEnvironment.getApplication()).setFilter(new StatisticsFilter(null));
        ((List<?>) get(SceneAdSdk.class, "loginListeners")).clear();
        AppGlobalData.xmDeviceId = null;
        AppGlobalData.xmUserId = null;
        AdWorkerExt.reset();
        // Cleared last, so steps() sees only the current test's log lines.
        ShadowLog.clear();
    }

    /**
     * Reads a static field by name, past its private access.
     */
    private static Object get(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    /**
     * Static fields take a null target.
     */
    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static void set(Object target, String field, Object value) throws Exception {
        // getDeclaredField on the runtime class finds no field declared in a superclass.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** Points the app's HTTP client at the backend stand-in. */
    public static void useBackend(BackendServer backend) {
        HttpManager.setClient(backend.client());
    }

    /** Launches the manifest's launcher activity as the home screen does. */
    public static ActivityController<AppActivity> launch() {
        // The intent the home screen sends: the package's launch intent.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() runs the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(AppActivity.class, intent).setup();
    }

    /** Answers the consent dialog as the user would. */
    public static void answerConsent(boolean agree) {
        // Idle first, so a dialog posted during start-up is showing.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue("consent dialog shows", dialog != null && dialog.isShowing());
        // Positive button agrees, negative refuses.
        dialog.getButton(agree ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idle again, so the answer's effects run before the test goes on.
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds in all before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the looper clock 200 ms a round so delayed posts run; the sleep gives other
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** The start-up steps were reported in this order (others may come between them). */
    public static void assertSteps(String expected) {
        // Padded with spaces so only whole steps match: " 1 " is not found in " 12 ".
        String steps = " " + steps() + " ";
        int at = 0;
        for (String step : expected.split(" ")) {
            // Each search starts at the previous match itself, so a step listed twice can match a
            // single report.
            at = steps.indexOf(" " + step + " ", at);
            assertTrue("step " + step + " in order in: " + steps, at >= 0);
        }
    }

    /** The start-up steps reported so far, in order. */
    public static String steps() {
        StringBuilder steps = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            int at = item.msg.indexOf("\"init_step\":\"");
            // Only StatReporter's app_init lines, "stat app_init {...}", carry steps.
            if (item.msg.startsWith("stat app_init") && at >= 0) {
                // 13 is the length of "init_step":" with its quotes; the value ends at the next
                // quote.
                steps.append(item.msg, at + 13, item.msg.indexOf('"', at + 13)).append(' ');
            }
        }
        // trim drops the last space; with no steps the result is an empty string.
        return steps.toString().trim();
    }
}
