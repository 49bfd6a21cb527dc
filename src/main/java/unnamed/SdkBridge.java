package unnamed;

import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.quavonex.hongbao.QuavonexApplication;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.telmeno.core.statistics.third_party.ThirdPartyFactory;

/**
 * Joins the SDK to the game: the account the SDK logs in goes to the game, and the aggregated
 * statistics start from here.
 */
public class SdkBridge {
    private static SdkBridge instance;
    private final Stats stats = new Stats();
    private boolean loginListenerRegistered;

    public static SdkBridge getInstance() {
        if (instance == null) {
            instance = new SdkBridge();
        }
        return instance;
    }

    /**
     * Listens for the SDK's device login; each login hands the user id to the game, whose logic
     * starts with it.
     */
    public void registerLoginListener() {
        // Guards against a second listener, which would send each login to the game twice.
        if (loginListenerRegistered) {
            return;
        }
        loginListenerRegistered = true;
        SceneAdSdk.addLoginListener(new IWxCallback() {
            @Override
            public void loginCallback(WxUserLoginResult result) {
                // A missing result or id is sent as an empty string, never as "null".
                String userId = result == null || result.getUserId() == null ? "" : result.getUserId();
                // Calls the game's JavaScript with the id as its single string argument.
                GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loginback('" + userId + "')");
            }

            // Only the device login matters here; the authorize result is ignored.
            @Override
            public void onWxLoginAuthorizeResult(WxLoginResult result) {
            }
        });
    }

    public Stats stats() {
        return stats;
    }

    /** The aggregated (third-party) statistics. */
    public static class Stats {
        /** Starts the relay of events to the third-party (Shence) statistics. */
        public void init() {
            AppLogUtils.info("SdkBridge: stats init");
            // Given the application instance, not an activity.
            ThirdPartyFactory.init(QuavonexApplication.instance);
        }
    }
}
