/*
 * Runs a rotating banner ad for one scene. An AdWorkerExt loads ads and shows them into the shared
 * banner container, and this class is its listener, so it hears when loads finish or fail. Each
 * refreshBanner call decides whether to show a fresh ad or just re-show the current one. It then
 * restarts a countdown whose finish calls refreshBanner again, so the cycle repeats until close
 * cancels it. Each step reports its state to the game's JavaScript through functions named after
 * sceneId.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;

import com.telmeno.core.adcore.core.AdRequestCallback;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.AdContainerHolder;

public class BannerAdController extends SimpleAdListenerExt {


    /**
     * Counts refreshes since showBanner last showed a real ad. showBanner resets it to 0, and each
     * refreshBanner adds one at its end.
     */
    private int showCount = 3;
    /**
     * Wall-clock millis of the last real show. At 0 the elapsed time is huge, so the next refresh
     * always asks for a real ad.
     */
    private long lastShowTime = 0;
    private Activity activity;
    private int maxShowCount = 3;
    private int intervalSeconds = 10;
    private String sceneId;
    private AdWorkerExt adWorker;
    /**
     * Set when refreshBanner wants a real show but no ad is ready, so that onAdLoaded shows the ad
     * once loading ends.
     */
    private boolean waitingToPlay;
    private CountDownTimer countDownTimer;
    /**
     * Holds the result of the last refreshBanner. When true, the current banner is only re-shown,
     * and the worker is neither shown nor closed.
     */
    private boolean onlyShowMode = false;

    public BannerAdController(Activity activity, String sceneId) {
        this.activity = activity;
        this.sceneId = sceneId;
        // The range is read as [interval seconds, max show count]. Any other length keeps the
        // defaults of 10 and 3. A non-numeric entry makes Integer.valueOf throw out of the
        // constructor.
        String[] range = AdConfig.getInstance().getRange();
        if (range != null && range.length == 2) {
            maxShowCount = Integer.valueOf(range[1]);
            intervalSeconds = Integer.valueOf(range[0]);
        }
        // Built once the configured interval is known, so the refresh follows it.
        countDownTimer = new CountDownTimer(intervalSeconds * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Fires intervalSeconds + 1 s after start, e.g. 11 s for an interval of 10.
            // refreshBanner restarts the timer, which keeps the cycle going.
            @Override
            public void onFinish() {
                refreshBanner();
            }
        };
        // The worker gets this object as its listener, so its load, fail and show events arrive at
        // the overrides below.
        if (adWorker == null) {
            AdRequestCallback adRequestCallback = new AdRequestCallback();
            adRequestCallback.setContainer(AdContainerHolder.getInstance().getBannerContainer());
            SceneAdRequest adRequest = new SceneAdRequest(sceneId);
            adWorker = new AdWorkerExt(activity, adRequest, adRequestCallback, this);
        }
    }

    public static BannerAdController create(Activity activity, String sceneId) {
        return new BannerAdController(activity, sceneId);
    }


    /**
     * Makes the container visible again and tells JS the banner started, without touching the ad
     * worker.
     */
    private void notifyBannerShown() {
        AdContainerHolder.getInstance().getBannerContainer().setVisibility(View.VISIBLE);
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showbannerback_" + sceneId + "('start')");
    }

    private void showBanner() {
        if (!onlyShowMode) {
            //第一次显示或超次数，显示广告
            lastShowTime = System.currentTimeMillis();
            showCount = 0;
            // Clears the old ad views before the worker shows a new one into the container.
            AdContainerHolder.getInstance().getBannerContainer().removeAllViews();
            AdContainerHolder.getInstance().getBannerContainer().setVisibility(View.VISIBLE);
            adWorker.show(activity);

            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showbannerback_" + sceneId + "('start')");
        } else {
            //小于次数暂停播放
            notifyBannerShown();
        }
    }

    /**
     * Hides the banner and stops the refresh cycle. The worker is closed only when the last
     * refresh did a real show, so a banner that was only re-shown keeps its ad.
     */
    public void close() {
        AdContainerHolder.getInstance().getBannerContainer().setVisibility(View.GONE);
        AppLogUtils.info("banner close isOnlyShow:" + onlyShowMode);
        if (!onlyShowMode) {
            adWorker.close();
            waitingToPlay = false;
        }
        countDownTimer.cancel();
    }

    /**
     * Starts a load only if no ad is ready. Clearing waitingToPlay means the ad this load brings
     * is cached and not shown on arrival.
     */
    public void load() {
        if (!adWorker.isReady()) {
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadbannerback_" + sceneId + "('start')");
            adWorker.load();
            waitingToPlay = false;
        }

    }


    public void refreshBanner() {
        long passtime = System.currentTimeMillis() - lastShowTime;
        // Only-show mode needs both fewer refreshes than maxShowCount and less than the interval
        // since the last real show. Example with max 3 and interval 10: a refresh 4000 ms after a
        // show, with showCount 1, only re-shows. A refresh at 11000 ms shows a new ad.
        onlyShowMode = showCount < maxShowCount && passtime < intervalSeconds * 1000;
        AppLogUtils.info("banner showCount:" + showCount + ", passtime: " + passtime + ", isOnlyShow:" + onlyShowMode);
        if (!onlyShowMode) {
            // When no ad is ready, waitingToPlay makes onAdLoaded do the show later. In both cases
            // load() then fetches the next ad ahead of time.
            if (adWorker.isReady()) {
                showBanner();
                waitingToPlay = false;
            } else {
                waitingToPlay = true;
            }
            AppLogUtils.info("banner onAdLoaded: isWaitPlay: " + waitingToPlay + ", isReady: " + adWorker.isReady());
            adWorker.load();
        } else {
            //小于间隔暂停播放
            notifyBannerShown();
        }
        // Counted even in only-show mode, so after maxShowCount quick refreshes the next one
        // forces a real show.
        showCount++;
        countDownTimer.start();
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        AppLogUtils.info("banner onAdClosed:" + waitingToPlay);
    }

    @Override
    public void onAdFailed(String reason) {
        AppLogUtils.info("banner onAdFailed:" + waitingToPlay);
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadbannerback_" + sceneId + "('fail')");
        super.onAdFailed(reason);
        //尝试再次展示
        showCount = maxShowCount;
        lastShowTime = 0;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AppLogUtils.info("banner onAdLoaded" + adWorker.getAdInfo().getAdSource());
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadbannerback_" + sceneId + "('success')");
        // waitingToPlay is true only when a refresh found no ready ad. It is not cleared here.
        if (this.waitingToPlay) {
            showBanner();
        }

    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        AppLogUtils.info("banner onAdShowed:" + waitingToPlay);
    }
}
