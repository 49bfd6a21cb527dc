package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.AppUtils;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.QuavonexApplication;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.telmeno.core.BlackBoxManager;
import com.telmeno.core.HeartbeatManager;
import com.telmeno.core.InstallTracker;
import com.telmeno.core.UsageLifecycleForwarder;
import com.telmeno.core.UsageTimer;
import com.telmeno.core.statistics.support.StatisticsFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the ad SDK's parts once the remote config is loaded: the ad logic (init) and the
 * statistics (startStats).
 */
public class AdSdkManager {
    /**
     * Created on first use; one instance for the process.
     */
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
        // Kept so that banners created later can show over this screen.
        this.activity = activity;
        AppLogUtils.info("AdSdkManager: init");
        rewardRule = new RewardRule();
        rewardRule.initAds();
        // Banners from an earlier init are forgotten, so later scenes get banners over the new
        // activity.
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
            // Uses the activity from the last init; it is null before init.
            banner = BannerAdController.create(activity, sceneId);
            banners.put(sceneId, banner);
        }
        return banner;
    }

    /** Starts statistics, heartbeat, usage timer, install tracking and risk checks. */
    public void startStats() {
        AppLogUtils.info("AdSdkManager: startStats");
        Application app = QuavonexApplication.instance;
        // The config is loaded by now; it names the events this user's crowd does not send.
        StatisticsSender.getInstance(app).setFilter(new StatisticsFilter(XmManager.getInstance().fetchGameConfig(null)));
        HeartbeatManager.startHeartbeat();
        InstallTracker.getInstance().start();
        startUsageTimer(app);
        RiskIndicatorManager.getInstance().checkRiskIndicators(AppActivity.instance);
        // The anti-fraud indicators are computed from the device token, so they are asked for
        // once the token is there.
        BlackBoxManager.getBlackBox(blackBox -> RiskIndicatorManager.getInstance().reportTongdunIndicators());
        checkRiskPackages(app);
    }

    /**
     * Times the use of the game screen: the timer learns of every activity from now on, and of the
     * game screen, which is already up when the statistics start.
     */
    private void startUsageTimer(Application app) {
        UsageTimer timer = new UsageTimer(AppActivity.class.getCanonicalName());
        AppActivity screen = AppActivity.instance;
        // A missing screen counts as destroyed, so no lifecycle step is replayed.
        Lifecycle.State state = screen == null ? Lifecycle.State.DESTROYED : screen.getLifecycle().getCurrentState();
        // Set to 1 when the screen is already started, because its onStart happened before these
        // callbacks were registered.
        int started = state.isAtLeast(Lifecycle.State.STARTED) ? 1 : 0;
        app.registerActivityLifecycleCallbacks(new UsageLifecycleForwarder(timer, started));
        // Replays the callbacks the timer missed. A resumed screen gets both create and resume; a
        // started but paused one gets only create.
        if (state.isAtLeast(Lifecycle.State.CREATED)) {
            timer.onActivityCreated(screen);
        }
        if (state.isAtLeast(Lifecycle.State.RESUMED)) {
            timer.onActivityResumed(screen, 1);
        }
    }

    /**
     * Asks the server for the packages it counts as risky and reports the first one installed on
     * this device; a package already reported is not sent again.
     */
    private void checkRiskPackages(Context context) {
        final RiskPkgNameController controller = new RiskPkgNameController(context);
        controller.fetchPkgNames(response -> {
            try {
                // A response without "pkgNames" checks nothing. A body that is not JSON is logged
                // through the catch.
                JSONArray names = new JSONObject(response).optJSONArray("pkgNames");
                for (int i = 0; names != null && i < names.length(); i++) {
                    String name = names.getString(i);
                    if (AppUtils.isAppInstalled(name)) {
                        // Comparing with the stored package means the same package is uploaded
                        // only once. A different one replaces it.
                        if (!name.equals(BlackBoxCache.getBlackPackage())) {
                            BlackBoxCache.setBlackPackage(name);
                            controller.uploadPkgName(name);
                        }
                        // Stops at the first installed package in the list, even when it was
                        // already reported; later entries are not checked.
                        return;
                    }
                }
            } catch (JSONException e) {
                AppLogUtils.error("AdSdkManager: risk packages " + e.getMessage());
            }
        }, error -> AppLogUtils.error("AdSdkManager: risk packages " + error));
    }
}
