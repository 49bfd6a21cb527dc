/*
 * Starts the statistics backend from StatsRun for each test and stops it after. The risk test
 * seeds indicators, a remote config and an installed package, launches the app, and checks the
 * risk manager's flags, the update screen it opens, and the events and package reports the backend
 * receives. The token tests drive BlackBoxManager. getBlackBox hands a token to a callback: from
 * the SDK, from the cache while it is fresh enough, or as an empty string once the set timeout
 * passes. The answers list is synchronized so callbacks can append to it from any thread.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Pair;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.VersionConfig;
import com.quavonex.hongbao.view.UpdateActivity;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.net.SdkBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer;
import cn.tongdun.android.shell.FMAgent;
import unnamed.BlackBoxCache;
import unnamed.IntentKeys;
import unnamed.RiskIndicatorManager;

/** The risk indicator query, the risky packages and the Tongdun device token. */
@RunWith(AppTestRunner.class)
public class RiskAndTokenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = Collections.synchronizedList(new ArrayList<>());
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = StatsRun.backend();
    }

    @After
    public void tearDown() throws Exception {
        SdkBackend.stop(backend);
    }

    @Test
    public void riskyDeviceIsFlaggedSentOutOfTheGameAndReportsItsPackage() throws Exception {
        String deviceId = SceneAdSdk.getDeviceId(app);
        // Four indicator codes are set for this device. Going by the assertions, 11006 sets its
        // flag and 11301 is the only code reported as a danger.
        backend.statistics.setIndicator(deviceId, "11001", "3");
        backend.statistics.setIndicator(deviceId, "21001", "1");
        backend.statistics.setIndicator(deviceId, "11006", "1");
        backend.statistics.setIndicator(deviceId, "11301", "1");
        // The remote config switches the check on and carries the notice "bye" that the update
        // screen must show.
        backend.route("/config/Test/FakePeopleConfig.json", call -> new BackendServer.Reply(200,
                "{\"shumeng_switch\":\"1\",\"out_game_config\":{\"name\":\"risk\",\"notice\":\"bye\",\"isForceUpdate\":\"1\"}}"));
        StatsRun.install("com.example.autoclicker");

        StatsRun.launch();
        RiskIndicatorManager risk = RiskIndicatorManager.getInstance();
        // The block is set during start-up, so the test waits for it before reading the flags.
        AppStart.idleUntil(risk::isOutGameBlocked);
        assertFalse(risk.getCanPlay());
        assertTrue(risk.getFlag11006());
        assertFalse(risk.getFlag11003());
        VersionConfig shown = null;
        // Drains every started activity and keeps the config of the one for UpdateActivity, since
        // start-up may start others too.
        for (Intent intent; (intent = shadowOf(AppActivity.instance).getNextStartedActivity()) != null; ) {
            if (UpdateActivity.class.getName().equals(intent.getComponent().getClassName())) {
                shown = intent.getParcelableExtra(IntentKeys.VERSION_CONFIG);
            }
        }
        assertEquals("bye", shown.getNotice());
        JSONObject check = StatsRun.awaitEvent(backend, "shumeng_check");
        assertEquals("true", check.getString("shumeng_result"));
        // The reason keeps its trailing space.
        assertEquals("3 ", check.getString("shumeng_reason"));

        // The anti-fraud indicators follow the device token; each is reported.
        List<JSONObject> users = StatsRun.awaitEvents(backend, "TongdunUser", 27);
        assertEquals(27, risk.getIndicatorResults().size());
        Set<String> dangers = new HashSet<>();
        // Collects the reason of each report flagged "1". Only 11301 appears, although four
        // indicators were set.
        for (JSONObject user : users) {
            if ("1".equals(user.getJSONObject("params").getString("isDanger"))) {
                dangers.add(user.getJSONObject("params").getString("reason"));
            }
        }
        assertEquals(Collections.singleton("11301"), dangers);

        AppStart.idleUntil(() -> !backend.statistics.reportedPackages.isEmpty());
        assertEquals(Collections.singletonList("com.example.autoclicker"), backend.statistics.reportedPackages);
        assertEquals("com.example.autoclicker", BlackBoxCache.getBlackPackage());
    }

    @Test
    public void tokenComesByCallbackAndByEventAndIsWaitedForCachedUploadedAndTimed() throws Exception {
        // Asked before launch, the token cannot be ready yet, so no answer may come in at once.
        BlackBoxManager.setTimeout(3000);
        BlackBoxManager.getBlackBox(answers::add);
        assertTrue("waits for the SDK", answers.isEmpty());

        StatsRun.launch();
        // One answer and two uploads are expected: one upload from the callback and one from
        // onEvent, as the sources check below shows.
        AppStart.idleUntil(() -> answers.size() == 1 && backend.statistics.tokens.size() == 2);
        String token = FMAgent.onEvent(app);
        assertTrue(token.startsWith("td1"));
        assertEquals(token, answers.get(0));
        Set<String> sources = new HashSet<>();
        for (JSONObject upload : backend.statistics.tokens) {
            assertEquals(token, upload.getString("tongDunToken"));
            sources.add(upload.getString("event"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("callback", "onEvent")), sources);
        assertEquals(token, BlackBoxCache.getTongdunBlackbox());
        // The cached token's time must be within the last minute.
        assertTrue(System.currentTimeMillis() - BlackBoxCache.getTongdunBlackboxTime() < 60000);

        Set<Integer> types = new HashSet<>();
        // Two token-fetch events, one with type 0 and one with type 1.
        for (JSONObject event : StatsRun.awaitEvents(backend, "get_tongdun_token", 2)) {
            types.add(event.getJSONObject("params").getInt("type_tongdun"));
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(0, 1)), types);
        assertTrue(StatsRun.awaitEvent(backend, "tongdun_attribution").has("duration_tongdun"));
    }

    @Test
    public void cachedTokenServesSevenDaysAndAWaitEndsAtTheTimeout() throws Exception {
        // With a zero timeout, each call answers at once: first with the cached token, then with
        // "".
        BlackBoxManager.setTimeout(0);
        BlackBoxCache.setTongdunBlackbox("cached-token");
        BlackBoxManager.getBlackBox(answers::add);
        // Moves the cache time back eight days, past the seven the cached token is served for, so
        // the next call answers "".
        BlackBoxCache.getAttributionCache().encode("key_tongdun_blackbox_time", System.currentTimeMillis() - 8 * 86400000L);
        BlackBoxManager.getBlackBox(answers::add);
        assertEquals(java.util.Arrays.asList("cached-token", ""), answers);

        // With a 200 ms timeout and no fresh token, the call answers only after the wait, and with
        // "".
        BlackBoxManager.setTimeout(200);
        BlackBoxManager.getBlackBox(answers::add);
        assertEquals(2, answers.size());
        AppStart.idleUntil(() -> answers.size() == 3);
        assertEquals("", answers.get(2));

        // Later calls that pass no callback or are answered at once leave the waiter waiting.
        BlackBoxManager.getBlackBox(answers::add);
        BlackBoxManager.getBlackBox(null);
        BlackBoxCache.setTongdunBlackbox("fresh-token");
        BlackBoxManager.getBlackBox(answers::add);
        AppStart.idleUntil(() -> answers.size() == 5);
        assertEquals(java.util.Arrays.asList("fresh-token", ""), answers.subList(3, 5));
    }

    @Test
    public void anEmptyCallbackTokenGivesWayToTheEventsToken() {
        BlackBoxManager.setTimeout(0);
        // The callback's token is empty, so the answer falls back to the event's non-empty token.
        BlackBoxManager.callbackBlackBox = new Pair<>("", 0);
        BlackBoxManager.agentBlackBox = new Pair<>("td1-event", 1);
        BlackBoxManager.getBlackBox(answers::add);
        assertEquals(Collections.singletonList("td1-event"), answers);
    }
}
