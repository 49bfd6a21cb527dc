/*
 * Drives one rewarded-video placement through an AdWorkerExt and reports each step to the game's
 * JavaScript by evaluating calls whose names end in the scene code. Callers use create, then
 * loadAd and showAd; the worker's callbacks return to this object because it is passed as the
 * listener. loadState, reloadPending, reloadCount and clicked are shared by the public methods and
 * those callbacks. Every load goes through reloadAd, which replaces the worker; closing an ad
 * starts the next load at once, and a failed load schedules one on the main-thread handler. Loaded
 * ecpm values are kept locally and pushed to AdConfigManager's video data.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telmeno.core.adcore.ad.data.AdInfo;
import com.telmeno.core.adcore.core.bean.ErrorInfo;
import com.telmeno.core.base.common.ad.SceneAdRequest;
import com.telmeno.core.ext.AdWorkerExt;
import com.telmeno.core.ext.SimpleAdListenerExt;
import com.quavonex.hongbao.bridge.NativeBridge;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.CommonUtils;
import com.quavonex.hongbao.utils.AppLogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the listener type so the same instance listens to every worker that reloadAd creates.
 */
public class RewardVideoAd extends SimpleAdListenerExt {
    private Activity activity;
    private AdWorkerExt adWorker;
    /**
     * In this class only resetState writes it, setting it to 0.
     */
    protected int sceneState;
    /**
     * showAd and the failure callbacks put it back to 0; loadAd starts a load only from 0, so a
     * load in progress is not restarted.
     */
    private int loadState; // 0 未加载， 1加载中， 2加载完成
    /**
     * When true at onLoadSuccess, the new ad's ecpm is compared with the previous load; showAd
     * clears it.
     */
    private boolean reloadPending;
    private String rewardToastText;
    private String rewardTitle;
    private String sceneCode = "";
    private int loadCount = 0;

    /**
     * Set by onAdClicked and sent as isclick by reportAdInfo; cleared on close, on load success
     * and by showAd.
     */
    private boolean clicked;
    private long lastLoadTime = 0;

    /**
     * Cap on reloadCount for the low-ecpm reload in checkEcpmAndReload.
     */
    private int reloadLimit = 0;

    /**
     * ecpm of each ad that had AdInfo, appended in load order by onAdLoaded and never cleared
     * here, so the last entry is the current ad and the one before it the previous load.
     */
    private List<Double> ecpmHistory = new ArrayList<>();

    private String logTag = "REWARDVIDEO -> ";
    /**
     * An ecpm below this value makes checkEcpmAndReload consider a reload.
     */
    private double minEcpm;

    /**
     * Posts on the main looper so the delayed retry from onAdFailed runs on the UI thread;
     * reloadAd clears everything still pending on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    //为等于发现视频ecpm过低会重新加载，这个是重新加载的次数，
    private int reloadCount = 0;
    /**
     * Keys stored through CommonUtils once the first-load and first-show events are tracked, so
     * each event is sent only once.
     */
    private final String firstLoadSign = "FIRTST_LOAD_VIDEO_SIGN";
    private final String firstShowSign = "FIRTST_SHOW_VIDEO_SIGN";


    private RewardVideoAd() {
    }

    public void setLogTag(String tag) {
        logTag = tag;
    }

    /**
     * The private constructor forces creation here, where the worker gets this instance as
     * listener before anything loads. No load starts yet; loadState is 0, so the first loadAd
     * calls reloadAd, which replaces this worker.
     */
    public static RewardVideoAd create(Activity activity, String sceneCode) {
        RewardVideoAd rewardVideoAd = new RewardVideoAd();
        rewardVideoAd.activity = activity;
        rewardVideoAd.sceneCode = sceneCode;
        SceneAdRequest sceneAd = new SceneAdRequest(sceneCode);
        rewardVideoAd.adWorker = new AdWorkerExt(activity, sceneAd, null, rewardVideoAd);
        rewardVideoAd.resetState();
        rewardVideoAd.setLogTag("REWARDVIDEO " + sceneCode + " -> ");
        return rewardVideoAd;
    }

    private void resetState() {
        loadState = 0;
        sceneState = 0;
        reloadPending = false;
        clicked = false;
    }

    public boolean isReady() {
        return adWorker.isReady();
    }

    public AdInfo getAdInfo() {
        return adWorker.getAdInfo();
    }

    /**
     * Converts AdInfo to JSON text with Gson and parses it with org.json. A null AdInfo becomes
     * the text null, which JSONObject rejects, so that case also returns null.
     */
    public JSONObject getAdInfoJson() {
        try {
            AdInfo adInfo = adWorker.getAdInfo();
            return new JSONObject(new Gson().toJson(adInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The argument only changes the log tag; JS callbacks still use the scene code from create. A
     * ready ad is reported as repeat with no load; otherwise calls while loading, or loaded but
     * not ready, do nothing.
     */
    public void loadAd(String sceneCode) {
        setLogTag(sceneCode);
        if (this.adWorker.isReady()) {
            loadState = 2;
            //调用js，加载视频；
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_" + this.sceneCode + "('repeat')");
        } else if (loadState == 0) {
            reloadAd();
        }
    }

    /**
     * 成功加载广告
     */
    private void onLoadSuccess() {
        // JS hears success before the ecpm check, so a low-ecpm reload starts right after a
        // success report.
        loadState = 2;
        clicked = false;
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_" + this.sceneCode + "('success')");
        if (reloadPending) {
            checkEcpmAndReload();
        }
    }

    /**
     * 加载广告成功后，发现ecpm比较低，会尝试重新加载视频，再次尝试给一个比较高ecpm的广告
     */
    private void checkEcpmAndReload() {

        AppLogUtils.info(logTag + "该代码位历次加载视频的ecpm:" + ecpmHistory.toString());

        // preEcpm is the ecpm of the load before the current one; with fewer than two recorded
        // loads it stays 0, which rules out the first branch.
        double preEcpm = 0;
        if (ecpmHistory != null && ecpmHistory.size() > 1) {
            preEcpm = ecpmHistory.get(ecpmHistory.size() - 2);
        }
        AdInfo adInfo = adWorker.getAdInfo();
        this.reportLoadingResult();
        // Example: history [3.0, 5.0] gives preEcpm 3.0 and a current 5.0, so loading ends. With
        // [5.0, 3.0], the next branch reloads only if 3.0 is below minEcpm and reloadCount is
        // under reloadLimit.
        if (preEcpm != 0 && adInfo.getEcpm() > preEcpm) {
            AppLogUtils.info(logTag + "高于上一次加载到的ecpm,:" + adInfo.getEcpm() + ", preEcpm:" + preEcpm);
            AdConfigManager.getInstance().getVideoData().onLoadFinished(sceneCode);
        } else if (adInfo.getEcpm() < this.minEcpm
                && this.reloadCount < this.reloadLimit) {
            AppLogUtils.info(logTag + "本次播放的视频ecpm过低，重新加载:" + adInfo.getEcpm() + ", 上次加载到视频的ecpm:" + preEcpm + ",已经重新加载次数: " + this.reloadCount);
            // Counting the retry and keeping reloadPending true makes the next onLoadSuccess run
            // this check again.
            reloadCount++;
            reloadPending = true;
            loadState = 0;
            reloadAd();
        } else {
            AppLogUtils.info(logTag + "已经重新加载次数: " + reloadCount + ", ecpm:" + adInfo.getEcpm());
            AdConfigManager.getInstance().getVideoData().onLoadFinished(sceneCode);
        }
    }

    private void reportAdInfo() {
        AdInfo adInfo = adWorker.getAdInfo();
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "reportpkgname");
            // Each field is added only when AdInfo exists and the value is non-empty; the JSON
            // text is placed inside single quotes in the JS call.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPackageName())) {
                json.put("packagename", adInfo.getPackageName());
            }
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getPlacementId())) {
                json.put("placementid", adInfo.getPlacementId());
            }
            if (adInfo != null && !TextUtils.isEmpty("" + adInfo.getEcpm())) {
                json.put("ecpm", adInfo.getEcpm());
            }
            json.put("isclick", clicked);
            String aJSON = json.toString();
            AppLogUtils.info(logTag + "广告信息: " + aJSON);
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('" + aJSON + "')");
        } catch (JSONException e) {
            AppLogUtils.info("JSONException: " + e.getMessage());
        }
    }

    private void reportFirstLoad(AdInfo adInfo) {
        // Tracks only for a new player with no first-load mark stored; the mark is saved after
        // tracking, so a JSONException skips both and a later load tries again.
        if (AppGlobalData.isNewPlayer && TextUtils.isEmpty(CommonUtils.getData(firstLoadSign, ""))) {
            try {
                JSONObject firstLoadJson = new JSONObject();
                firstLoadJson.put("first_load_code", sceneCode);
                firstLoadJson.put("first_load_ecpm", adInfo.getEcpm());
                Analytics.track(AnalyticsEvent.FIRST_LOAD_VIDEO, firstLoadJson);
                CommonUtils.saveData(firstLoadSign, "sign");
            } catch (JSONException e) {
                AppLogUtils.error(e.getMessage());
            }

        }
    }

    private void reportFirstShow(AdInfo adInfo) {
        // Same once-only rule as reportFirstLoad with its own key, and a null AdInfo skips it.
        if (AppGlobalData.isNewPlayer && TextUtils.isEmpty(CommonUtils.getData(firstShowSign, "")) && adInfo != null) {
            try {
                JSONObject firstShowJson = new JSONObject();
                firstShowJson.put("first_play_code", sceneCode);
                firstShowJson.put("first_play_ecpm", adInfo.getEcpm());
                Analytics.track(AnalyticsEvent.FIRST_PLAY_VIDEO, firstShowJson);
                CommonUtils.saveData(firstShowSign, "sign");
            } catch (JSONException e) {
                AppLogUtils.error(e.getMessage());
            }

        }

    }

    /**
     * 广告重新加载后，上报此次广告加载情况：视频加载，视频对应的ecpm，以及相应的ecpm在该代码位的均值；
     */
    private void reportLoadingResult() {
        /**
         * 埋点"ad_loading": { "ad_loading_result": true/false, "ad_loading_ecpm": 值1, "ad_loading_average_ecpm": 值2 }
         *
         */
        JSONObject reportJson = new JSONObject();
        // Needs at least one low-ecpm retry and two recorded loads; e.g. history [3.0, 5.0] sends
        // ad_loading_result true and ad_loading_ecpm 5.0.
        if (reloadCount > 0 && ecpmHistory != null && ecpmHistory.size() >= 2) {
            try {
                double ecpm0 = ecpmHistory.get(ecpmHistory.size() - 1);
                double ecpm2 = ecpmHistory.get(ecpmHistory.size() - 2);
                reportJson.put("ad_loading_result", ecpm0 > ecpm2);
                reportJson.put("ad_loading_ecpm", ecpmHistory.get(ecpmHistory.size() - 1));
                reportJson.put("ad_loading_average_ecpm", AdConfigManager.getInstance().getVideoData().getAverageEcpm());
                Analytics.track("ad_loading", reportJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载广告
     */
    private void reloadAd() {
        // Every load uses a fresh worker for the same scene code, so getAdInfo afterwards refers
        // to the new ad. A retry still pending from a failed load is dropped, as this load
        // replaces it.
        mainHandler.removeCallbacksAndMessages(null);
        // The old worker is destroyed before a new one for the same scene code is built and
        // loaded.
        adWorker.destroy();
        adWorker = null;
        SceneAdRequest sceneAd = new SceneAdRequest(sceneCode);
        adWorker = new AdWorkerExt(activity, sceneAd, null, this);
        adWorker.load();
        // Marks loading so loadAd starts nothing more until a callback or showAd resets the state.
        loadState = 1;
        //调用js，开始加载视频；
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_" + this.sceneCode + "('start')");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Stays true until close, the next load success or showAd.
        this.clicked = true;
        //调用js，Video的点击事件
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('click')");
        AppLogUtils.info(logTag + "onAdClicked");
    }

    @Override
    public void onAdClosed() {
        // Sends close and then a reportclose JSON to JS, starts the next load at once, and then
        // records the play time in the play data.
        super.onAdClosed();
        AppLogUtils.info(logTag + "onAdClosed");
        clicked = false;
        //调用js，Video的关闭事件
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('close')");
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "reportclose");
            json.put("code", sceneCode);
            String aJSONcls = json.toString();
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('" + aJSONcls + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //关闭视频之后，再次加载视频
        reloadAd();
        AdConfigManager.getInstance().getPlayData().setLastPlayTime(System.currentTimeMillis());
    }

    @Override
    public void onAdFailed(String code ) {
        super.onAdFailed(code);
        AppLogUtils.info(logTag + "视频加载失败" + code);
        // Reset to 0 so loadAd may start a load before the delayed retry fires; that load drops
        // the retry.
        loadState = 0;
        CommonUtils.logDebug("加载失败："+sceneCode);

        //间隔一定的时间重新加载视频；
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadAd();
            }
        }, AdConfigManager.getInstance().getVideoData().getReloadDelaySeconds() * 1000);
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_" + this.sceneCode + "('fail')");
        try {
            // If this scene code equals the code in the rewardads_high_A6 or rewardads_high config
            // entry, that entry's stored ecpm is reset to 0; a JSONException on the first entry
            // skips the second.
            JSONObject json = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high_A6"));
            String id = json.getString("code");
            if (sceneCode.equals(id)) {
                AdConfigManager.getInstance().getVideoData().setHighA6Ecpm("0");
            }
            json = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high"));
            id = json.getString("code");
            if (sceneCode.equals(id)) {
                AdConfigManager.getInstance().getVideoData().setHighEcpm("0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        AdInfo adInfo = adWorker.getAdInfo();
        // A null AdInfo skips the ecpm record and the config updates, but the ready check below
        // still runs.
        if (adInfo != null) {
            ecpmHistory.add(adInfo.getEcpm());
            AppLogUtils.info(logTag + "onAdLoaded," + adWorker.isReady() + ", info:" + new Gson().toJson(adInfo));
            CommonUtils.logDebug("加载成功："+sceneCode);
            reportFirstLoad(adInfo);
            try {
                // Stores this ad's ecpm as text for whichever of the two config entries names this
                // scene code.
                JSONObject json = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high_A6"));
                String id = json.getString("code");
                if (sceneCode.equals(id)) {
                    AdConfigManager.getInstance().getVideoData().setHighA6Ecpm(""+adInfo.getEcpm());
                }
                json = new JSONObject(XmManager.getInstance().fetchGameConfig(null).getString("rewardads_high"));
                id = json.getString("code");
                if (sceneCode.equals(id)) {
                    AdConfigManager.getInstance().getVideoData().setHighEcpm(""+adInfo.getEcpm());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A loaded but not ready worker is replaced by a fresh load rather than reported as a
        // success.
        if (!adWorker.isReady()) {
            reloadAd();
        } else {
            onLoadSuccess();
        }
    }

    @Override
    public void onAdShowFailed(ErrorInfo errorInfo) {
        super.onAdShowFailed();
        AppLogUtils.info(logTag + "onAdShowFailed:" + errorInfo.getMessage());
       // Back to 0 so the next loadAd can load again; unlike onAdFailed, no retry is scheduled.
       loadState = 0;
        //调用js，视频播放失败事件
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_" + this.sceneCode + "('fail')");
        // Follows the fail call with a reporterrorcode JSON whose code is always 0 and whose
        // pfcode is the scene code.
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "reporterrorcode");
            json.put("code", "0");
            json.put("pfcode",sceneCode);
            String aJSONcls = json.toString();
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadrewardvideoback_"+ this.sceneCode +"('"+aJSONcls+"')");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShowed() {
        super.onAdShowed();
        AppLogUtils.info(logTag + "onAdShowed");
        reportFirstShow(adWorker.getAdInfo());
        //调用js，视频播放成功事件
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('start')");
        try {
            //调用js，视频开始播放事件
            JSONObject json = new JSONObject();
            json.put("cmd", "reportstart");
            json.put("code", sceneCode);
            json.put("verifyStamp", System.currentTimeMillis());
            String aJSONstt = json.toString();
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('" + aJSONstt + "')");
        } catch (JSONException e) {

            e.printStackTrace();
        }
        reportAdInfo();
        //视频播放成功后，广告填充后相关的数据处理
        if (adWorker.getAdInfo() != null) {
            // The shown ecpm and the scene code are stored as text in the video data.
            AdConfigManager.getInstance().getVideoData().setShowEcpm("" + adWorker.getAdInfo().getEcpm());
        }
        AdConfigManager.getInstance().getVideoData().setShowCode("" + sceneCode);

        // Toast text and title both set give the custom toast, text alone gives the video toast,
        // and empty text shows none.
        if (!TextUtils.isEmpty(rewardToastText) && (!TextUtils.isEmpty(rewardTitle))) {
            NativeBridge.xm_jsbridge_showCustomtoast(rewardToastText, rewardTitle);
        } else if (!TextUtils.isEmpty(rewardToastText)) {
            NativeBridge.xm_jsbridge_showVideoToast(rewardToastText);
        }
    }

    @Override
    public void onRewardFinish() {
        super.onRewardFinish();
        AppLogUtils.info(logTag + "onRewardFinish");
        // Sends reward, then a reportreward JSON carrying the scene code.
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('reward')");
        try {
            JSONObject json = new JSONObject();
            json.put("cmd", "reportreward");
            json.put("code", sceneCode);
            String aJSON = json.toString();
            //调用js，视频播放奖励事件
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('" + aJSON + "')");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSkippedVideo() {
        super.onSkippedVideo();
        AppLogUtils.info(logTag + "onSkippedVideo");
    }

    @Override
    public void onStimulateSuccess() {
        super.onStimulateSuccess();
        AppLogUtils.info(logTag + "onStimulateSuccess");
        AdConfigManager.getInstance().getPlayData().setLastPlayTime(System.currentTimeMillis());
    }

    @Override
    public void onVideoFinish() {
        super.onVideoFinish();
        AppLogUtils.info(logTag + "onVideoFinish");
        //调用js，视频播放完成事件
        GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showrewardvideoback_" + this.sceneCode + "('end')");
    }

    /**
     * Shows whatever the current worker holds, then clears the load-cycle state; the next load
     * starts from onAdClosed, and the argument only changes the log tag.
     */
    public void showAd(String sceneIds) {
        setLogTag(sceneIds) ;
        CommonUtils.logDebug("播放广告："+sceneIds);
        adWorker.show(activity);
        reloadPending = false;
        loadState = 0;
        reloadCount = 0;
        clicked = false;
    }
}
