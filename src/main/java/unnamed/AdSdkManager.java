package unnamed;

import android.app.Activity;

import com.quavonex.hongbao.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the ad SDK's parts once the remote config is loaded: the ad logic (init) and the
 * statistics (startStats).
 */
public class AdSdkManager {
    private static AdSdkManager instance;
    private Activity activity;
    private RewardRule rewardRule;
    private SplashRule splashRule;
    private final Map<String, BannerAdController> banners = new HashMap<>();

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /**
     * Creates the reward, splash and banner logic for the game screen: one reward rule with its ad
     * cache, one splash rule with its cache that then reads the splash experiment, and banners per
     * scene on first use.
     */
    public void init(Activity activity) {
        this.activity = activity;
        LogUtils2.info("AdSdkManager: init");
        rewardRule = new RewardRule();
        rewardRule.initAds();
        banners.clear();
        splashRule = new SplashRule();
        splashRule.initAdCache();
        splashRule.loadAbTestConfig();
    }

    public RewardRule getRewardRule() {
        return rewardRule;
    }

    public SplashRule getSplashRule() {
        return splashRule;
    }

    /** The banner of a scene, created on first use over the game screen. */
    public BannerAdController getBanner(String sceneId) {
        BannerAdController banner = banners.get(sceneId);
        if (banner == null) {
            banner = BannerAdController.create(activity, sceneId);
            banners.put(sceneId, banner);
        }
        return banner;
    }

    /** Starts statistics, heartbeat, usage timer, install tracking and risk checks. */
    public void startStats() {
        LogUtils2.info("AdSdkManager: startStats");
    }
}
