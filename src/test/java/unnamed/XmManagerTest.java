/*
 * Checks how XmManager fetches the game config and the A/B test config: what each call returns at
 * once, what reaches its listener, and how the local cache changes. Each test starts a local
 * BackendServer, points the app at it, sets a device id, and stops the server and resets the app
 * afterwards. Listeners record a config, an experiment id or "error" into results, and the tests
 * idle until the expected number of entries has arrived.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.data.ABTestConfigBean;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;

/** The rules of the remote configs that start-up rests on. */
@RunWith(AppTestRunner.class)
public class XmManagerTest {
    private BackendServer backend;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppStart.reset();
        backend = BackendServer.start();
        AppStart.useBackend(backend);
        // A device id is set before any fetch.
        AppGlobalData.xmDeviceId = "device-1";
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppStart.reset();
    }

    /**
     * Records the config on success and "error" on failure, so results shows which way each fetch
     * ended.
     */
    private final XmManager.GameConfigListener configListener = new XmManager.GameConfigListener() {
        @Override
        public void onSuccess(JSONObject config) {
            results.add(config);
        }

        @Override
        public void onError() {
            results.add("error");
        }
    };

    @Test
    public void gameConfigWaitsForMissingKeysAndReplacesACorruptCache() throws Exception {
        String ak = AppConfigDef.ak;
        // The app key is cleared to test the missing-key path, and finally restores it so later
        // steps and tests have it again.
        AppConfigDef.ak = null;
        try {
            // With no key, the fetch returns null and sends nothing to the config path.
            assertNull(XmManager.getInstance().fetchGameConfig(configListener));
            AppStart.idle();
            assertTrue("no request without ak", backend.getCalls("/config/Test/FakePeopleConfig.json").isEmpty());
        } finally {
            AppConfigDef.ak = ak;
        }

        // A cache that is not valid JSON is not returned: the call gives null. This call passes no
        // listener, yet results gains one entry, which can only come from the listener given while
        // the key was missing.
        CommonUtils.saveData("USER_CONFIG_DATA", "{corrupt");
        assertNull(XmManager.getInstance().fetchGameConfig(null));
        AppStart.idleUntil(() -> results.size() == 1);
        assertEquals(5, ((JSONObject) results.get(0)).getInt("RestartGame"));
        // The network body replaces the corrupt cache.
        assertEquals(BackendServer.file("game_config.json").body, CommonUtils.getData("USER_CONFIG_DATA", ""));
    }

    @Test
    public void gameConfigNetworkErrorWithoutCacheReachesTheListener() throws Exception {
        // With the backend down and nothing cached, the listener gets onError.
        backend.setDown(true);
        assertNull(XmManager.getInstance().fetchGameConfig(configListener));
        AppStart.idleUntil(() -> results.size() == 1);
        assertEquals("error", results.get(0));
    }

    @Test
    public void abTestConfigAnswersFromCacheThenFromTheNetwork() throws Exception {
        // A cached list is seeded so the call has something to return at once.
        CommonUtils.saveData("ABTEST_CONFIG_CACHE", "[{\"experimentId\":\"cached\"}]");
        XmManager.AbTestCallback callback = new XmManager.AbTestCallback() {
            @Override
            public void onSuccess(List<ABTestConfigBean> configList) {
                results.add(configList.get(0).getExperimentId());
            }

            @Override
            public void onError() {
                results.add("error");
            }
        };
        // The cached list is returned synchronously, and the callback gets the network's list
        // ("exp-splash") later.
        List<ABTestConfigBean> cached = XmManager.getInstance().fetchAbTestConfig(callback);
        assertEquals("cached", cached.get(0).getExperimentId());
        AppStart.idleUntil(() -> results.size() == 1);
        assertEquals("exp-splash", results.get(0));

        // The app is reset and the backend wired in again but down; the callback still gets
        // "exp-splash", which could only come from the list stored after the first network answer.
        AppStart.reset();
        AppStart.useBackend(backend);
        backend.setDown(true);
        XmManager.getInstance().fetchAbTestConfig(callback);
        AppStart.idleUntil(() -> results.size() == 2);
        assertEquals("the network's list was cached", "exp-splash", results.get(1));
    }
}
