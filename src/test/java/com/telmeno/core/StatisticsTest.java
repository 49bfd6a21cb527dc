/*
 * Launches the app against the StatsRun backend in each test and checks the statistics it sends.
 * This covers ad events with their device and app fields, the events relayed onward, the legacy ad
 * statistics from ads loaded and shown through the native bridge, the activity channel upload with
 * its state events, and the sender's filtering, batching and retry. The test instance subscribes
 * to the default EventBus in setUp, so state events collect in a synchronized list. It
 * unsubscribes before the backend is stopped.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.bridge.NativeBridge;
import com.quavonex.hongbao.view.AdContainerHolder;
import com.telmeno.core.adcore.ad.statistics.bean.AdFetchInfo;
import com.telmeno.core.adcore.ad.statistics.bean.StatisticsAdBean;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.net.SdkBackend;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.statistics.net.AdStatisticController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import backend.StatisticsRoutes;
import unnamed.ShenceStateEvent;
import unnamed.StatisticsSender;
import unnamed.TrackingEvent;
import unnamed.UploadShenceManager;

/** The SDK's statistics events, the legacy ad statistics and the Shence relay. */
@RunWith(AppTestRunner.class)
public class StatisticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized so a state event can be appended from whatever thread delivers it.
     */
    private final List<Integer> shenceStates = Collections.synchronizedList(new ArrayList<>());
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StatsRun.backend();
        // EventBus requires the registered object to have at least one @Subscribe method;
        // onShenceState is that method here.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // The default bus outlives each test instance, so each instance must unsubscribe itself.
        EventBus.getDefault().unregister(this);
        SdkBackend.stop(backend);
    }

    @Subscribe
    public void onShenceState(ShenceStateEvent event) {
        shenceStates.add(event.getState());
    }

    @Test
    public void adEventsCarryDeviceAppAndEventFieldsToTheBackendAndImpressionsToTheRelay() throws Exception {
        StatsRun.launch();
        StatisticsAdBean bean = new Gson().fromJson("{\"adPosId\":\"101\",\"placementId\":\"p-1\",\"sourceId\":\"csj\","
                + "\"adEcpm\":12.5,\"stgType\":\"1\",\"sessionId\":\"s-1\"}", StatisticsAdBean.class);
        // The impression and the close use the same bean; only the impression is expected among
        // the relayed events.
        AdStatisticsReporter.trackAdImpression(bean, null, 200, "ok");
        AdStatisticsReporter.trackAdClose(bean);

        JSONObject impression = StatsRun.awaitEvent(backend, "Mustang_ad_impression");
        assertEquals("Android", impression.getString("$os"));
        assertEquals("1001", impression.getString("prd_id"));
        // optString defaults to null, so a missing device_id fails the comparison instead of
        // throwing.
        assertEquals(Machine.getAndroidId(app), impression.optString("device_id", null));
        assertTrue(impression.has("xm_network_type") && impression.has("$screen_width") && impression.has("ad_event_insertion_timestamp"));
        assertEquals("101", impression.getString("adpos_id"));
        assertEquals("101", impression.getString("v_adpos_id"));
        assertEquals("p-1", impression.getString("placement_id"));
        assertEquals(200, impression.getInt("result_code"));
        assertEquals("p-1", StatsRun.awaitRelayed(backend, "Mustang_ad_impression").getString("placement_id"));
        StatsRun.awaitEvent(backend, "Mustang_ad_close");
        // Only impressions and clicks are relayed; the start-up steps go through the analytics.
        for (JSONObject relayed : backend.statistics.relayed) {
            assertFalse(relayed.toString(), relayed.optString("event").equals("Mustang_ad_close"));
        }
        assertTrue(StatsRun.awaitEvent(backend, "app_init").has("init_step"));
    }

    @Test
    public void shownPlayedAndTappedAdsReachTheLegacyStatisticsAndTheAdEvents() throws Exception {
        // The network and package set here show up in the events: csj_ ids and the
        // app_package_name on the impression.
        AdWorkerExt.setNetwork("CSJ", null, "com.example.game");
        StatsRun.launch();
        // Each ad is loaded and the app idled before it is shown. The banner is shown before its
        // view is clicked.
        NativeBridge.xm_jsbridge_loadrewardvideo("2001");
        AppStart.idle();
        NativeBridge.xm_jsbridge_showrewardvideo("2001");
        NativeBridge.xm_jsbridge_loadbanner("4001");
        AppStart.idle();
        NativeBridge.xm_jsbridge_showbanner("4001");
        AppStart.idle();
        // The banner container's first child is the banner view that was just shown.
        AdContainerHolder.getInstance().getBannerContainer().getChildAt(0).performClick();
        AppStart.idle();

        List<JSONObject> shows = StatsRun.awaitRelayed(backend, "ad_show", 2);
        // The two relayed shows may come in either order, so the video's is picked by its
        // placement.
        JSONObject show = shows.get(0).getInt("adPlacement") == 2001 ? shows.get(0) : shows.get(1);
        assertEquals("CSJ", show.getString("adSource"));
        assertEquals("csj_2001", show.getString("ad_source_id"));
        assertEquals("SDK广告", show.getString("adMode"));
        assertEquals(1, show.getInt("adShowTimes"));
        assertEquals(2001, StatsRun.awaitRelayed(backend, "ad_video_show").getInt("adPlacement"));
        JSONObject click = StatsRun.awaitRelayed(backend, "ad_click");
        assertEquals(4001, click.getInt("adPlacement"));
        // At the click the show count is 2 while the video's own show reported 1. Going by these
        // values, shows are counted across both ads.
        assertEquals(2, click.getInt("adShowTimes"));
        assertEquals(1, click.getInt("adClickTimes"));
        assertEquals("csj_4001", StatsRun.awaitRelayed(backend, "self_custom_app_download").getString("ad_source_id"));
        assertEquals("com.example.game", StatsRun.awaitEvent(backend, "Mustang_ad_impression").getString("app_package_name"));
        assertEquals("csj_2001", StatsRun.awaitEvent(backend, "Mustang_ad_close").getString("placement_id"));
        // Reports an install directly, without a download, and expects operation 2 on the relayed
        // install event.
        AdStatisticController.getInstance(app).adInstall("4001", "CSJ", "csj_4001", 0, null);
        assertEquals(2, StatsRun.awaitRelayed(backend, "self_custom_app_install").getInt("operation"));
    }

    @Test
    public void activityChannelGoesToShenceWithItsStates() throws Exception {
        StatsRun.launch();
        // A launch gives states 1 then 2; the upload made while the backend is down gives 1 then
        // 3.
        AppStart.idleUntil(() -> shenceStates.size() >= 2);
        assertEquals(1, (int) shenceStates.get(0));
        assertEquals(2, (int) shenceStates.get(1));
        assertTrue(backend.statistics.profile.containsKey("activity_channel"));

        backend.setDown(true);
        UploadShenceManager.getInstance(app).uploadActivityChannel("7");
        AppStart.idleUntil(() -> shenceStates.size() >= 4);
        assertEquals(1, (int) shenceStates.get(2));
        assertEquals(3, (int) shenceStates.get(3));
    }

    @Test
    public void pipelineFiltersConfiguredEventsBatchesAndKeepsWhatTheServerRefused() throws Exception {
        // Listing M_prepare under filter_events drops the prepare event, while show_start still
        // goes out.
        backend.route("/config/Test/FakePeopleConfig.json",
                call -> new BackendServer.Reply(200, "{\"filter_events\":[\"M_prepare\"]}"));
        StatsRun.launch();
        AdFetchInfo fetch = new Gson().fromJson("{\"adPosId\":\"101\",\"sessionId\":\"s-2\"}", AdFetchInfo.class);
        AdStatisticsReporter.trackPrepare(fetch);
        AdStatisticsReporter.trackShowStart("101", "s-2");
        assertEquals("s-2", StatsRun.awaitEvent(backend, "M_show_start").getString("session_id"));
        assertTrue(backend.statistics.events("M_prepare").isEmpty());

        // A batch the server refuses is kept and sent again.
        int sent = backend.getCalls(StatisticsRoutes.BATCH).size();
        backend.setDown(true);
        AdStatisticsReporter.trackCustomEvent("kept_event", new JSONObject());
        StatisticsSender.getInstance(app).flush();
        AppStart.idleUntil(() -> backend.getCalls(StatisticsRoutes.BATCH).size() > sent);
        backend.setDown(false);
        // The event refused while down arrives once the backend is back up.
        assertEquals(1, StatsRun.awaitEvents(backend, "kept_event", 1).size());
        // Twenty waiting events go out without a flush.
        for (int i = 0; i < 20; i++) {
            AdStatisticsReporter.trackCustomEvent("bulk", new JSONObject().put("i", i));
        }
        AppStart.idleUntil(() -> !backend.statistics.events("bulk").isEmpty());
    }

    @Test
    public void eventBeforeTheFilterIsSetIsStillSent() throws Exception {
        // Clearing the singleton makes getInstance build a new sender. This shows an upload made
        // before the filter is set still reaches the backend.
        SceneAdSdk.setBeforeConsent(app, false);
        StatisticsSender.instance = null;
        StatisticsSender.getInstance(app).upload("early", new JSONObject());
        StatsRun.awaitEvents(backend, "early", 1);
    }

    @Test
    public void trackingEventLineIsCsvWithExtrasCutTo20Characters() {
        String line = new TrackingEvent("s-1", "upload", "0", "3", "Mustang_ad_unit_request", "short", null).toString();
        // A 17-digit timestamp starts the line. "Mustang_ad_unit_request" is cut to its first 20
        // characters, "Mustang_ad_unit_requ", and a null extra is written as "null".
        assertTrue(line, line.matches("\\d{17},s-1,upload,0,3,Mustang_ad_unit_requ,short,null"));
    }
}
