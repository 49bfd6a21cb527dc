/*
 * Runs the app's process start and launch against a fresh backend for each test. A test points the
 * HTTP client at the backend, launches the launcher activity and answers the consent dialog. It
 * then waits on the main looper for an outcome and checks globals, backend calls and the order of
 * the init_step numbers found in the log. After each test, AppStart.reset() clears the singletons
 * so the next test begins as a new process.
 */
package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.LaunchCountManager;
import com.telmeno.core.adcore.core.AdCore;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.priledex.dddcm.R;
import com.quavonex.hongbao.utils.CommonUtils;
import com.quavonex.hongbao.view.UpdateActivity;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.ForceUpdateManager;
import unnamed.GameEngine;
import unnamed.GameEngineManager;
import unnamed.HttpManager;
import unnamed.HttpLogInterceptor;
import unnamed.XmManager;

/** The app's process start and its launch, as a phone runs them. */
@RunWith(AppTestRunner.class)
public class StartUpTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        // Reset comes after the backend stops, so replies still arriving cannot write into the
        // fresh singletons.
        AppStart.reset();
    }

    @Test
    public void processStartReadsConfigAndStartsTheSdk() {
        assertEquals("1001", AppConfigDef.gameId);
        assertEquals("people-1001", AppConfigDef.peopleId);
        assertEquals("splash-1001", AppConfigDef.splashId);
        assertFalse(AppConfigDef.debug);
        assertEquals("1.0.0", AppGlobalData.versionName);
        assertEquals(1, AppGlobalData.versionCode);
        assertEquals("1001", AdCore.getParams().getPrdId());
        assertEquals(1, AdCore.getInstance().getNetMode());
        assertEquals(10000, HttpManager.getInstance().getOkHttpClient().readTimeoutMillis());
        assertTrue(HttpManager.getInstance().getOkHttpClient().interceptors().get(0) instanceof HttpLogInterceptor);
    }

    @Test
    public void launchRunsConsentLoginActivationConfigAndTellsTheGame() throws Exception {
        // The ANDROID_ID is set before launch because the device id is read from it during
        // start-up, as the a1b2c3 check below expects.
        Settings.Secure.putString(QuavonexApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));

        assertTrue(GameEngineManager.getInstance().isAllReady());
        // Step 500 may be logged after the game has heard the ready script, so the test waits for
        // it separately.
        AppStart.idleUntil(() -> AppStart.steps().contains("500"));
        assertEquals("the Shuzilm OAID", AdCore.getInstance().getOaId(), AppGlobalData.OAID);
        assertEquals("a1b2c3", AppGlobalData.xmDeviceId);
        assertEquals(1, LaunchCountManager.getInstance().getLaunchCount());
        // Exactly one fetch of the people config shows that start-up asks for it once on a first
        // launch.
        assertEquals(1, backend.getCalls("/config/Test/FakePeopleConfig.json").size());
        assertNotNull(AppGlobalData.xmDeviceId);
        assertTrue(AppGlobalData.isNatureChannel);
        // The steps must appear in this order, with others allowed in between. The second check
        // covers steps 400, 403 and 402, which are logged out of numeric order.
        AppStart.assertSteps("100 1000 200 201 202 300 301 302 303 400 304 1001 600 700 702 601 801 602 1002 1003 802 803");
        AppStart.assertSteps("400 403 402");
    }

    @Test
    public void secondLaunchRemembersConsentAndUsesCachedConfigWhenBackendIsDown() throws Exception {
        // With privacy_agreed stored and a cached USER_CONFIG_DATA, and the backend refusing every
        // call, start-up is expected to skip the dialog and fall back to the cache. Step 850 is
        // logged between 801 and 1003 on that path.
        QuavonexApplication.instance.getSharedPreferences("xm_sdk", 0).edit().putBoolean("privacy_agreed", true).commit();
        CommonUtils.saveData("USER_CONFIG_DATA", "{\"RestartGame\":3}");
        backend.setDown(true);
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.idleUntil(() -> AppStart.steps().contains("1003"));

        assertNull("no consent dialog", ShadowAlertDialog.getLatestDialog());
        AppStart.assertSteps("202 300 801 850 1003");
        // The value 3 can come only from the cached JSON written above, because the backend is
        // down.
        assertEquals(3, XmManager.getInstance().fetchGameConfig(null).getInt("RestartGame"));
    }

    @Test
    public void declinedConsentStopsStartUpAndAsksAgainNextTime() throws Exception {
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(false);
        // Declining logs 350 after 202 and never reaches 300. No config is fetched and
        // privacy_agreed stays false, so the next launch asks again.
        AppStart.assertSteps("202 350");
        assertFalse(AppStart.steps().contains("300"));
        assertTrue(backend.getCalls("/config/Test/FakePeopleConfig.json").isEmpty());
        assertFalse(QuavonexApplication.instance.getSharedPreferences("xm_sdk", 0).getBoolean("privacy_agreed", false));
    }

    @Test
    public void debugBuildStartsServicesWithThePickedServer() throws Exception {
        // AppConfigDef.debug is static, and AppStart.reset() does not touch it, so the finally
        // block puts it back for the tests that follow.
        AppConfigDef.debug = true;
        try {
            AppStart.useBackend(backend);
            AppStart.launch();
            ShadowAlertDialog chooser = Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
            // In a debug build the server chooser comes first, and the services wait: step 1000
            // has not been logged before the pick.
            assertFalse("services wait for the pick", AppStart.steps().contains("1000"));
            // Item 1 selects passCheckGameUrlXM as the game server.
            chooser.clickOnItem(1);
            assertEquals(AppConfigDef.passCheckGameUrlXM, AppConfigDef.gameServerUrl);
            AppStart.answerConsent(true);
            AppStart.assertSteps("1000 200 202 300");
        } finally {
            AppConfigDef.debug = false;
        }
    }

    @Test
    public void forceUpdateOpensUpdateScreenOnlyForANewerVersion() throws Exception {
        // The reply's versionCode 2 is newer than the app's versionCode 1, and isForceUpdate "1"
        // is expected to make the update screen forced.
        backend.route("/config/rrccy/ForceUpdate_Config.json", call -> new BackendServer.Reply(200,
                "{\"versionCode\":2,\"name\":\"1.1.0\",\"notice\":\"new levels\",\"isForceUpdate\":\"1\"}"));
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        ShadowApplication app = Shadows.shadowOf(QuavonexApplication.instance);
        AppStart.idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), intent.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
        assertEquals("new levels", ((TextView) update.findViewById(R.id.update_notice)).getText().toString());
        assertTrue(update.isForced());

        // The second check reads the same version 2 reply and is expected to open the update
        // screen again. The third check reads the file reply after the route change.
        ForceUpdateManager.getInstance().check();
        AppStart.idleUntil(() -> backend.getCalls("/config/rrccy/ForceUpdate_Config.json").size() == 2);
        backend.route("/config/rrccy/ForceUpdate_Config.json", call -> BackendServer.file("force_update_config.json"));
        ForceUpdateManager.getInstance().check();
        AppStart.idleUntil(() -> backend.getCalls("/config/rrccy/ForceUpdate_Config.json").size() == 3);
        AppStart.idle();
        // The first started activity comes from the second check. The null after it shows the
        // third check, with the same version, opened nothing.
        assertEquals(UpdateActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertNull("same version: no update screen", app.getNextStartedActivity());
    }

    @Test
    public void returningFromBackgroundAfterRestartGameMinutesRelaunchesTheGame() throws Exception {
        // A RestartGame of 0.001 minutes is 60 ms, so the 100 ms real-time sleep below passes it
        // while the game is in the background.
        backend.route("/config/Test/FakePeopleConfig.json", call -> new BackendServer.Reply(200, "{\"RestartGame\":0.001}"));
        AppStart.useBackend(backend);
        ActivityController<AppActivity> game = AppStart.launch();
        AppStart.answerConsent(true);
        AppStart.idleUntil(() -> AppStart.steps().contains("1003"));
        game.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(GameEngineManager.getInstance().isForeground());
        Thread.sleep(100);
        game.start().resume();
        AppStart.idle();

        // On returning, the game is expected to schedule an alarm whose PendingIntent starts
        // AppActivity, and that is read here.
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) QuavonexApplication.instance.getSystemService(Context.ALARM_SERVICE));
        Intent relaunch = Shadows.shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
