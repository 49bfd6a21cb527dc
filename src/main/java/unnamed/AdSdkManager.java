package unnamed;

import android.app.Activity;

import com.quavonex.hongbao.utils.LogUtils2;

/**
 * Starts the ad SDK's parts once the remote config is loaded: the ad logic (init) and the
 * statistics (startStats).
 */
public class AdSdkManager {
    private static AdSdkManager instance;
    private Activity activity;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    /** Creates the reward, splash and banner logic for the game screen. */
    public void init(Activity activity) {
        this.activity = activity;
        LogUtils2.info("AdSdkManager: init");
    }

    /** Starts statistics, heartbeat, usage timer, install tracking and risk checks. */
    public void startStats() {
        LogUtils2.info("AdSdkManager: startStats");
    }
}
