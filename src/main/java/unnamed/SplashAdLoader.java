package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;

/**
 * One splash ad position: it loads and shows through its own worker, which it listens to, and
 * tells the game through xm_jsbridge_loadsplashback_&lt;id&gt; ('start', 'success', 'fail') and
 * xm_jsbridge_showsplashback_&lt;id&gt; ('start', 'close', 'fail').
 */
public class SplashAdLoader extends SimpleAdListenerExt {
    private final Activity activity;
    private final String splashId;
    private final AdWorkerExt adWorker;
    private boolean loading;
    private boolean showWhenLoaded;

    private SplashAdLoader(Activity activity, String splashId) {
        this.activity = activity;
        this.splashId = splashId;
        // The worker reports back to this loader as its listener; one worker per splash position.
        this.adWorker = new AdWorkerExt(activity, new SceneAdRequest(splashId), null, this);
    }

    /** Null without an activity to show over or without an id. */
    public static SplashAdLoader create(Activity activity, String splashId) {
        if (activity == null || TextUtils.isEmpty(splashId)) {
            return null;
        }
        return new SplashAdLoader(activity, splashId);
    }

    private void callJs(String channel, String state) {
        // Example: id "s1", channel loadsplashback and 'start' call
        // xm_jsbridge_loadsplashback_s1('start').
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_" + channel + "_" + splashId + "('" + state + "')");
    }

    /** Loads unless an ad is ready ('success' at once) or a load is under way. */
    public void load() {
        // A ready ad answers 'success' again without a new load.
        if (adWorker.isReady()) {
            callJs("loadsplashback", "success");
        } else if (!loading) {
            loading = true;
            callJs("loadsplashback", "start");
            adWorker.load();
        }
    }

    /**
     * Shows the ready ad. Before the game (isShowPreGame) a splash that is not ready yet is waited
     * for and shown once loaded; in the game only a ready one is shown, else 'fail'.
     */
    public void show(boolean isShowPreGame) {
        if (adWorker.isReady()) {
            adWorker.show(activity);
        } else if (isShowPreGame) {
            // Set before load(): if a load is already running, its result decides whether the ad
            // is shown.
            showWhenLoaded = true;
            load();
        } else {
            callJs("showsplashback", "fail");
        }
    }

    /** The loaded ad's info, null before the first load. */
    public AdInfo getAdInfo() {
        return adWorker.getAdInfo();
    }

    @Override
    public void onAdLoaded() {
        // Cleared on either result, so the next load() can start.
        loading = false;
        callJs("loadsplashback", "success");
        if (showWhenLoaded) {
            // Cleared before showing, so one pending request shows the ad once.
            showWhenLoaded = false;
            adWorker.show(activity);
        }
    }

    @Override
    public void onAdFailed(String msg) {
        loading = false;
        callJs("loadsplashback", "fail");
        if (showWhenLoaded) {
            showWhenLoaded = false;
            // A waiting show fails along with its load.
            callJs("showsplashback", "fail");
        }
    }

    @Override
    public void onAdShowed() {
        callJs("showsplashback", "start");
    }

    @Override
    public void onAdShowFailed() {
        callJs("showsplashback", "fail");
    }

    @Override
    public void onAdClosed() {
        callJs("showsplashback", "close");
    }
}
