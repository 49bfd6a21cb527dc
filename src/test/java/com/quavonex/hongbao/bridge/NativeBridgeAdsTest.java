/*
 * Drives the game's ad calls on a started app. startGame launches the app, agrees to consent,
 * waits until the reward rule exists and the no-splash script is heard, then clears the script
 * list. Tests then call NativeBridge's static methods as the game would, run the main looper, and
 * read the scripts handed to GameEngine in order. AdWorkerExt switches steer each ad's eCPM,
 * no-fill and show failure. Analytics events are counted from the log. tearDown stops the backend
 * and resets the process state, including AdWorkerExt.
 */
package com.quavonex.hongbao.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.quavonex.hongbao.view.SplashActivity;
import com.telmeno.core.ext.AdWorkerExt;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCountDownTimer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.AdSdkManager;
import unnamed.Analytics;
import unnamed.BannerAdController;
import unnamed.GameEngine;
import unnamed.XmManager;

/** The game's ad calls (NativeBridge) on a started app, and what the game hears back. */
@RunWith(AppTestRunner.class)
public class NativeBridgeAdsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppStart.reset();
    }

    private void startGame() throws Exception {
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        // Both waits are needed: the reward rule comes from the fetched config, and the no-splash
        // script marks the end of the start-up splash decision.
        AppStart.idleUntil(() -> AdSdkManager.getInstance().getRewardRule() != null);
        AppStart.idleUntil(() -> scripts().contains("xm_jsbridge_noSplashBack()"));
        // Clearing the list here means later checks see only what the game hears after start-up.
        scripts().clear();
    }

    private static List<String> scripts() {
        return GameEngine.getInstance().getScripts();
    }

    /** The game heard these scripts in this order (others may come between them). */
    private static void assertHeard(String... expected) {
        int at = 0;
        for (String script : expected) {
            while (at < scripts().size() && !scripts().get(at).startsWith(script)) {
                at++;
            }
            assertTrue(script + " in order in " + scripts(), at++ < scripts().size());
        }
    }

    private static int count(String script) {
        int n = 0;
        for (String s : scripts()) {
            n += s.startsWith(script) ? 1 : 0;
        }
        return n;
    }

    private static int analytics(String event) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Analytics.TAG)) {
            // Matching the event name plus a space keeps an event whose name only begins with the
            // same text from being counted.
            n += item.msg.startsWith(event + " ") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void rewardVideoLoadsShowsRewardsClosesAndReloads() throws Exception {
        startGame();
        // Each round loads, loads again while the first is still loaded, which should be answered
        // with 'repeat', and then shows. After the first round's close, the video is expected to
        // reload on its own.
        for (int round = 0; round < 2; round++) {
            NativeBridge.xm_jsbridge_loadrewardvideo("2001");
            AppStart.idle();
            NativeBridge.xm_jsbridge_loadrewardvideo("2001");
            NativeBridge.xm_jsbridge_showrewardvideo("2001");
            AppStart.idle();
        }
        String load = "xm_jsbridge_loadrewardvideoback_2001";
        String show = "xm_jsbridge_showrewardvideoback_2001";
        assertHeard(load + "('start')", load + "('success')", load + "('repeat')", show + "('start')",
                show + "('{\"cmd\":\"reportstart\"", show + "('end')", show + "('reward')", show + "('close')",
                load + "('start')", load + "('success')");
        assertTrue(scripts().contains(show + "('{\"cmd\":\"reportreward\",\"code\":\"2001\"}')"));
        assertTrue(scripts().contains(show + "('{\"cmd\":\"reportpkgname\",\"placementid\":\"csj_2001\",\"ecpm\":10,\"isclick\":false}')"));
        // Two rounds give two rewards, while the first-load and first-play events are expected
        // only once in the player's life.
        assertEquals(2, count(show + "('reward')"));
        assertEquals("a new player's first load and play are told once", 1, analytics("first_load_video"));
        assertEquals(1, analytics("first_play_video"));
    }

    @Test
    public void showPicksTheReadyVideoWithTheHighestEcpmAndTheGameIdOnATie() throws Exception {
        startGame();
        // The eCPMs at load time are 10, 30 and 20. The expected show order 2002, 2003, 2001
        // follows those values, even though 2002 and 2003 are changed before they are shown. Each
        // video is shown once, so 2001's own start is heard once.
        AdWorkerExt.setEcpm("2001", 10);
        AdWorkerExt.setEcpm("2002", 30);
        AdWorkerExt.setEcpm("2003", 20);
        for (String id : new String[]{"2001", "2002", "2003"}) {
            NativeBridge.xm_jsbridge_loadrewardvideo(id);
        }
        AppStart.idle();
        AdWorkerExt.setEcpm("2002", 5);
        NativeBridge.xm_jsbridge_showrewardvideo("2001");
        AppStart.idle();
        AdWorkerExt.setEcpm("2003", 10);
        NativeBridge.xm_jsbridge_showrewardvideo("2001");
        AppStart.idle();
        NativeBridge.xm_jsbridge_showrewardvideo("2001");
        AppStart.idle();
        assertHeard("xm_jsbridge_showrewardvideoback_2002('start')", "xm_jsbridge_showrewardvideoback_2003('start')",
                "xm_jsbridge_showrewardvideoback_2001('start')");
        assertEquals(1, count("xm_jsbridge_showrewardvideoback_2001('start')"));
    }

    @Test
    public void rewardVideoErrorsReachTheGameAndANoFillIsRetriedAfterTheConfiguredDelay() throws Exception {
        startGame();
        // With no fill, the load answers 'start' and then 'fail', and a retry is expected after a
        // delay.
        AdWorkerExt.setNoFill("2001", true);
        NativeBridge.xm_jsbridge_loadrewardvideo("2001");
        AppStart.idle();
        assertHeard("xm_jsbridge_loadrewardvideoback_2001('start')", "xm_jsbridge_loadrewardvideoback_2001('fail')");
        AdWorkerExt.setNoFill("2001", false);
        // Nothing is retried after 29 s of looper time; the retry's start and success arrive by 30
        // s.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals(1, count("xm_jsbridge_loadrewardvideoback_2001('start')"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertHeard("xm_jsbridge_loadrewardvideoback_2001('fail')", "xm_jsbridge_loadrewardvideoback_2001('start')",
                "xm_jsbridge_loadrewardvideoback_2001('success')");

        // 2004 was never loaded, so showing it answers with a load failure and a reporterrorcode
        // with code 0 for that id.
        NativeBridge.xm_jsbridge_showrewardvideo("2004");
        AppStart.idle();
        assertHeard("xm_jsbridge_loadrewardvideoback_2004('fail')",
                "xm_jsbridge_loadrewardvideoback_2004('{\"cmd\":\"reporterrorcode\",\"code\":\"0\",\"pfcode\":\"2004\"}')");

        AdWorkerExt.setShowFails("2001", true);
        NativeBridge.xm_jsbridge_showrewardvideo("2001");
        AppStart.idle();
        // The failed show is reported as a second load failure for 2001, and no show callbacks are
        // sent at all.
        assertEquals(2, count("xm_jsbridge_loadrewardvideoback_2001('fail')"));
        assertEquals(0, count("xm_jsbridge_showrewardvideoback_2001"));
    }

    @Test
    public void aLoadStartedBeforeTheRetryIsNotStartedOverByIt() throws Exception {
        startGame();
        AdWorkerExt.setNoFill("2001", true);
        NativeBridge.xm_jsbridge_loadrewardvideo("2001");
        AppStart.idle();
        AdWorkerExt.setNoFill("2001", false);
        // A manual load between the no-fill and the retry succeeds first. After the 30 s the retry
        // is expected not to start another load: two starts and one success in total.
        NativeBridge.xm_jsbridge_loadrewardvideo("2001");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals(2, count("xm_jsbridge_loadrewardvideoback_2001('start')"));
        assertEquals(1, count("xm_jsbridge_loadrewardvideoback_2001('success')"));
    }

    @Test
    public void bannerReshowsItsAdUpToTheConfiguredCountPerIntervalThenRefreshes() throws Exception {
        // The test's timer check below reads the 2 from banner_range as the refresh interval in
        // seconds. The expected swap after the third show matches a count of 3.
        backend.route("/config/Test/FakePeopleConfig.json", call -> new BackendServer.Reply(200, "{\"banner_range\":\"2,3\"}"));
        startGame();
        ViewGroup container = AdContainerHolder.getInstance().getBannerContainer();
        NativeBridge.xm_jsbridge_loadbanner("4001");
        AppStart.idle();
        assertHeard("xm_jsbridge_loadbannerback_4001('start')", "xm_jsbridge_loadbannerback_4001('success')");

        NativeBridge.xm_jsbridge_showbanner("4001");
        // The child is read before running the looper, so the check below proves the next ad
        // loaded in the background without replacing it.
        View first = container.getChildAt(0);
        AppStart.idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame("the next ad loads without replacing the shown one", first, container.getChildAt(0));
        for (int i = 0; i < 2; i++) {
            NativeBridge.xm_jsbridge_showbanner("4001");
        }
        AppStart.idle();
        assertSame("within the count the shown ad stays", first, container.getChildAt(0));
        // The first three shows keep the same ad; the fourth is past the count and swaps in a new
        // one, leaving a single child.
        NativeBridge.xm_jsbridge_showbanner("4001");
        AppStart.idle();
        View second = container.getChildAt(0);
        assertNotSame(first, second);
        assertEquals(1, container.getChildCount());
        // The banner controller's countDownTimer is private, so it is read by reflection from the
        // controller for 4001.
        Field field = BannerAdController.class.getDeclaredField("countDownTimer");
        field.setAccessible(true);
        ShadowCountDownTimer timer = shadowOf((CountDownTimer) field.get(AdSdkManager.getInstance().getBanner("4001")));
        assertEquals("the refresh timer runs the configured 2 s (+1)", 3000, timer.getMillisInFuture());
        // More than the 2 s interval passes in real time before the timer's finish is fired by
        // hand.
        Thread.sleep(2100);
        timer.invokeFinish();
        AppStart.idle();
        assertNotSame("the timer refreshes the ad", second, container.getChildAt(0));

        NativeBridge.xm_jsbridge_closebanner("4001");
        AppStart.idle();
        // Closing the banner stops the timer, hides the container and removes its ad.
        assertFalse(timer.hasStarted());
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void startUpSplashShowsForTheExperimentAndTheGamesSplashActivityKeepsItsEcpmFloor() throws Exception {
        // With the rollout at 100% the player is in the experiment, so the start-up splash is
        // expected. It shows over the game without starting an activity.
        backend.experiments.setRolloutPercent(100);
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        AppStart.idleUntil(() -> scripts().contains("xm_jsbridge_showsplashback_3001('close')"));
        assertEquals("the start-up splash shows over the game", null,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertHeard("xm_jsbridge_loadsplashback_3001('start')", "xm_jsbridge_loadsplashback_3001('success')",
                "xm_jsbridge_showsplashback_3001('start')", "xm_jsbridge_showsplashback_3001('close')");

        AdWorkerExt.setEcpm("3001", 2);
        NativeBridge.xm_jsbridge_loadsplash("3001");
        AppStart.idle();
        // With an eCPM of 2, the floor of 5 blocks the show and the floor of 1 lets it through.
        // Each show still starts SplashActivity, which is built from the started intent. The start
        // count of 2 includes the start-up splash, because this test never cleared the scripts.
        for (double floor : new double[]{5, 1}) {
            NativeBridge.xm_jsbridge_showsplash("3001", false, floor);
            Robolectric.buildActivity(SplashActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            AppStart.idle();
        }
        assertEquals("shown only above the floor", 2, count("xm_jsbridge_showsplashback_3001('start')"));
    }

    @Test
    public void noSplashOutsideTheExperimentOrWhenTheConfigSaysNo() throws Exception {
        // This config sets open_newPlayer to 0, which the last check reads as no splash for a new
        // player.
        backend.route("/config/rrccy/ABTest_Config.json", call -> new BackendServer.Reply(200,
                "[{\"experimentId\":\"EID0000055\",\"test_B\":\"{\\\"4\\\":{\\\"open_logon\\\":1,\\\"open_newPlayer\\\":0}}\"}]"));
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        AppStart.idleUntil(() -> scripts().contains("xm_jsbridge_noSplashBack()"));
        // Outside the experiment, the mark is asked for once and no A/B config is fetched.
        assertEquals(1, backend.getCalls("/commerce_grouping_service/api/ad/group/experiment_mark").size());
        assertTrue("outside the experiment no config is read", backend.getCalls("/config/rrccy/ABTest_Config.json").isEmpty());

        scripts().clear();
        backend.experiments.setRolloutPercent(100);
        // XmManager keeps the marks in a private map. Clearing it makes loadAbTestConfig ask for
        // the mark again under the 100% rollout.
        Field marks = XmManager.class.getDeclaredField("experimentMarks");
        marks.setAccessible(true);
        ((Map<?, ?>) marks.get(XmManager.getInstance())).clear();
        AdSdkManager.getInstance().getSplashRule().loadAbTestConfig();
        AppStart.idleUntil(() -> scripts().contains("xm_jsbridge_noSplashBack()"));
        assertEquals("a new player with open_newPlayer 0 gets none", null,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
