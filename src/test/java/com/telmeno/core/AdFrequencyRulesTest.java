/*
 * Drives the ad worker's load path under different frequency settings and checks what a listener
 * hears for each request. The load helper records "loaded", or a failure message cut at its first
 * colon, then idles the app and joins the events with commas, so several loads read as one string.
 * One test checks a sliding window that counts requests on a single network; the other checks that
 * a placement with no fill is skipped for a configured group until it fills again. The app start
 * state is reset after each test.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.SimpleAdListener;

/** The frequency rules (AdFacade) as the ad SDK's load path consults them. */
@RunWith(AppTestRunner.class)
public class AdFrequencyRulesTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() throws Exception {
        AppStart.reset();
    }

    /** Loads one ad of the position and answers what the listener heard. */
    private String load(String adPosId) {
        // Cleared on each call so the returned string holds only this load's events; joining three
        // loads gives "loaded,loaded,loaded".
        events.clear();
        new AdWorkerExt(activity, new SceneAdRequest(adPosId), null, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                // Only the part before the first colon is kept, so a failure reads as its code,
                // such as "6".
                events.add(msg.split(":")[0]);
            }
        }).load();
        AppStart.idle();
        return String.join(",", events);
    }

    @Test
    public void slidingWindowBlocksCsjRequestsOverTheLimitUntilTheWindowPasses() {
        assertEquals("rules are off until configured", "loaded,loaded,loaded", load("a") + "," + load("a") + "," + load("a"));
        AdFacade.updateConfig(10, 2, 0, null);
        assertEquals("loaded", load("a"));
        assertEquals("loaded", load("b"));
        // The limit counts across positions: after a and b, a third request for the new position c
        // is already refused.
        assertEquals("6", load("c"));
        // Nine seconds in, the earlier requests still count, so a fails; one more second frees the
        // window.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals("6", load("a"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("loaded", load("a"));
        AdWorkerExt.setNetwork("GDT", null, null);
        assertEquals("other networks are not counted", "loaded,loaded", load("a") + "," + load("a"));
    }

    @Test
    public void limitedFillBlacklistsAPlacementForTheConfiguredGroupUntilItFillsAgain() {
        AdFacade.updateConfig(0, 0, 100, Arrays.asList("g1"));
        AdWorkerExt.setNetwork("CSJ", "g1", null);
        AdWorkerExt.setNoFill("a", true);
        // This first no-fill answer puts placement a on the list for group g1, so the next load of
        // a is skipped with "5" without reaching the network.
        assertEquals(String.valueOf(AdWorkerExt.NO_FILL_CODE), load("a"));
        assertEquals("blacklisted: skipped", "5", load("a"));
        assertEquals("other placements go out", "loaded", load("b"));
        AdWorkerExt.setNetwork("CSJ", "g2", null);
        assertEquals("other groups go out", String.valueOf(AdWorkerExt.NO_FILL_CODE), load("a"));

        AdWorkerExt.setNetwork("CSJ", "g1", null);
        AdWorkerExt.setNoFill("a", false);
        // Clearing the no-fill flag and setting the third value to 0 lets a go out and fill; that
        // fill is why a still loads once the value is back at 100.
        AdFacade.updateConfig(0, 0, 0, Arrays.asList("g1"));
        assertEquals("a 0% skip lets it through", "loaded", load("a"));
        AdFacade.updateConfig(0, 0, 100, Arrays.asList("g1"));
        assertEquals("a fill took it off the list", "loaded", load("a"));
    }
}
