/*
 * Tests, each against a fresh local backend, the timers that drive reporting: the heartbeat alarm
 * and the behaviour results it sends, the repeating alarm on Lollipop-era devices, the usage
 * timer's schedule, and install tracking of clicked packages. Every test starts the backend
 * through StatsRun and stops it afterwards, so no routes or recorded calls carry over. Durations
 * are read from the shadow alarm manager and the shadow main looper, so the test moves the clock
 * itself instead of waiting in real time.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.os.Build;
import android.os.SystemClock;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.net.SdkBackend;
import com.telmeno.core.base.utils.MMKVUtils;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.StatisticsRoutes;
import unnamed.StatisticsSender;

/** The heartbeat alarm, the usage timer and the install tracking. */
@RunWith(AppTestRunner.class)
public class TimersTest {
    /**
     * The path the behaviour reports arrive on; behaviors() reads every call recorded on it.
     */
    private static final String BEHAVIOR = "/commerce_attribution_service/api/behavior/report";
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    /**
     * Counts the marker events sent so far, so each usageReportsAt call waits for exactly one more
     * marker than the call before it.
     */
    private int marks;

    @Before
    public void setUp() throws Exception {
        backend = StatsRun.backend();
    }

    @After
    public void tearDown() throws Exception {
        SdkBackend.stop(backend);
    }

    /** The behaviour results the backend received, by behaviour id. */
    private Map<Integer, String> behaviors() {
        // Later calls with the same behaviour id overwrite earlier ones, so the map holds the
        // latest value per id.
        Map<Integer, String> results = new HashMap<>();
        for (BackendServer.Call call : backend.getCalls(BEHAVIOR)) {
            try {
                JSONObject data = new JSONObject(call.body).getJSONObject("data");
                results.put(data.getInt("behaviorId"), data.getString("value"));
            } catch (JSONException e) {
                // A body that is not the expected JSON fails the test, with the body as the
                // message.
                throw new AssertionError(call.body, e);
            }
        }
        return results;
    }

    @Test
    public void heartbeatAlarmReportsTheBehavioursAndTheHeartbeatEvent() throws Exception {
        StatsRun.launch();
        // An impression of 1200 is expected to show up as at least 1.2 in behaviours 1 and 2, and
        // 90000 ms of usage as at least 90 in behaviour 3.
        ArpuCenter.getInstance().addImpression(1200);
        UsageBehavior.addUsage(90000);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Adding 30 s before truncating to minutes absorbs the time spent since scheduling: 299990
        // ms left plus 30000 gives 329990, which is 5 minutes, where 299990 alone would give 4.
        assertEquals(5, TimeUnit.MILLISECONDS.toMinutes(alarm.getTriggerAtMs() - System.currentTimeMillis() + 30000));

        alarm.operation.send();
        // Waits until all four behaviour ids have reached the backend, in any order or batch.
        AppStart.idleUntil(() -> behaviors().keySet().containsAll(java.util.Arrays.asList(1, 2, 3, 10030)));
        Map<Integer, String> results = behaviors();
        assertTrue(Double.parseDouble(results.get(1)) >= 1.2);
        assertTrue("within 24 h of attribution", Double.parseDouble(results.get(2)) >= 1.2);
        assertTrue(Long.parseLong(results.get(3)) >= 90);
        assertEquals("1", results.get(10030));
        assertTrue(StatsRun.awaitEvents(backend, "sdk_heartbeat", 1).size() >= 1);
        // The heartbeat comes again every 25 minutes.
        long next = alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(25, TimeUnit.MILLISECONDS.toMinutes(next + 30000));
    }

    @Test
    public void repeatingAlarmIsSetAgainOnLollipop() throws Exception {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Sets SDK_INT to LOLLIPOP_MR1 so the scheduler takes that version's path, and restores it
        // in finally so other tests see the real level even if the alarm fails.
        AlarmScheduler scheduler = AlarmSchedulerProvider.getInstance(app).getScheduler("repeat");
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            scheduler.setAlarm(1, 60000, 600000, true, id -> { });
            alarms.getNextScheduledAlarm().operation.send();
            AppStart.idle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        long next = alarms.getNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
        // The alarm was set with a 600000 ms interval, so after firing once it must be set again
        // about 10 minutes ahead.
        assertEquals(10, TimeUnit.MILLISECONDS.toMinutes(next + 30000));
    }

    /** Runs the clock to this uptime and gives the number of usage reports sent by then. */
    private int usageReportsAt(long uptime) throws Exception {
        // Advances the main looper by the gap to the target uptime; the targets in the usage test
        // rise from call to call, so the gap is never negative.
        ShadowLooper.idleMainLooper(uptime - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        // Lets background threads finish work the looper just released before the marker is queued
        // behind it.
        Thread.sleep(300);
        // A marker sent after any report the timer made goes out in the same or a later batch.
        AdStatisticsReporter.trackCustomEvent("mark", new JSONObject());
        StatsRun.awaitEvents(backend, "mark", ++marks);
        return backend.statistics.events("app_heartbeat_front").size();
    }

    @Test
    public void usageIsReportedAfterAMinuteThenEveryThreeAndWhenTheAppLeaves() throws Exception {
        ActivityController<AppActivity> screen = StatsRun.launch();
        long started = SystemClock.uptimeMillis();
        // No report 500 ms before the first minute, one at exactly 60000 ms; the next is due
        // 180000 ms later, at 240000, so 239500 still counts one.
        assertEquals(0, usageReportsAt(started + 59500));
        assertEquals(1, usageReportsAt(started + 60000));
        assertEquals(1, usageReportsAt(started + 239500));
        assertEquals(2, usageReportsAt(started + 240000));
        // The first report counts the single activity creation made by the launch.
        assertEquals(1, backend.statistics.events("app_heartbeat_front").get(0).getJSONObject("params")
                .getInt("activity_create_times"));

        long left = SystemClock.uptimeMillis();
        // Pausing and stopping the screen triggers a third report without waiting for the next
        // interval; the check allows less than a minute of uptime to pass.
        screen.pause().stop();
        StatsRun.awaitEvents(backend, "app_heartbeat_front", 3);
        assertTrue("at once", SystemClock.uptimeMillis() - left < 60000);
    }

    @Test
    public void clickedPackageIsReportedOnceWhenInstalledAndDroppedAfterThreeDays() throws Exception {
        // Nothing leaves the device before the user agrees to the privacy policy.
        StatisticsSender.getInstance(app).flush();
        Thread.sleep(300);
        AppStart.idle();
        // No statistics batch has been posted while consent is still pending.
        assertTrue(backend.getCalls(StatisticsRoutes.BATCH).isEmpty());
        // From here on the test expects events to reach the backend.
        SceneAdSdk.setBeforeConsent(app, false);

        // One click an hour ago and one exactly three days ago; only the first is still within the
        // tracking window.
        long now = System.currentTimeMillis();
        JSONObject records = new JSONObject()
                .put("com.example.game", record("com.example.game", now - 3600000L))
                .put("com.example.old", record("com.example.old", now - 3 * 86400000L));
        MMKV store = MMKVUtils.mmkvWithID("AD_CLICK_INSTALL_STATISTICS");
        // The clicks are stored as one JSON string keyed by package name, under the key the
        // tracker reads.
        store.encode("AD_CLICK_INSTALL_APP_PACK_NAMES", records.toString());
        StatsRun.install("com.example.game");
        // Both packages are installed, so only click age separates the report from the drop.
        StatsRun.install("com.example.old");

        // A new process's tracker reads the stored clicks.
        Constructor<InstallTracker> create = InstallTracker.class.getDeclaredConstructor();
        // The constructor is not public, so it is opened through reflection to build a fresh
        // tracker each time.
        create.setAccessible(true);
        create.newInstance().start();
        JSONObject installed = StatsRun.awaitEvent(backend, "Mustang_install_success");
        assertTrue(installed.getBoolean("is_install"));
        assertEquals("com.example.game", installed.getString("app_package_name"));
        // The stored clicks end up as an empty object: the reported package is removed and the
        // expired one dropped.
        AppStart.idleUntil(() -> "{}".equals(store.decodeString("AD_CLICK_INSTALL_APP_PACK_NAMES")));

        // A second tracker finds no stored clicks; the flush and the wait for a batch make sure
        // anything it queued has arrived before counting.
        create.newInstance().start();
        Thread.sleep(300);
        StatisticsSender.getInstance(app).flush();
        AppStart.idleUntil(() -> backend.getCalls(StatisticsRoutes.BATCH).size() > 0);
        assertEquals(1, backend.statistics.events("Mustang_install_success").size());
        // The expired package was never reported, in this batch or the earlier one.
        assertFalse(backend.statistics.events("Mustang_install_success").toString().contains("com.example.old"));
    }

    /**
     * Builds one stored click: the package, the click time in milliseconds, and an extra field
     * holding a nested JSON string with the ad position id and the package.
     */
    private static JSONObject record(String packageName, long clickTime) throws Exception {
        String bean = new JSONObject().put("adPosId", "101").put("adAppPackageName", packageName).toString();
        return new JSONObject().put("extra", bean).put("adAppPackageName", packageName).put("clickTime", clickTime);
    }
}
