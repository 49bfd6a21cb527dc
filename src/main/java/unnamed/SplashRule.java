/*
 * Loads and shows splash ads, keeping one SplashAdLoader per ad id and reporting results to the
 * game's JavaScript through evaluateJs. initAdCache must run before any load or show, because the
 * cache starts null. On the experiment path, loadAbTestConfig leads to applyAbTestConfig, which
 * stores a parsed SplashConfig and calls showSplashFromConfig. That method reads the splash id
 * from the game config and shows it only when the config opens splash for the current new or
 * returning user. startSplashActivity instead passes the same show arguments to SplashActivity as
 * intent extras.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.ABTestConfigBean;
import com.quavonex.hongbao.data.SplashConfig;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.SplashActivity;
import com.telmeno.core.adcore.ad.data.AdInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪屏广告相关
 */
public class SplashRule {
    private SplashConfig splashConfig;
    /**
     * Maps ad id to loader and stays null until initAdCache runs. A failed create is not stored,
     * so the next request for that id tries again.
     */
    private Map<String, SplashAdLoader> adCache;
    /**
     * Read and written only through its accessors; no method in this class compares against it.
     */
    private long lastShowTime = 0;

    public long getLastShowTime() {
        return lastShowTime;
    }

    /**
     * Returns the cached loader for the id, or creates one against AppActivity.instance; it
     * returns null when creation fails.
     */
    public SplashAdLoader getSplashAd(String id) {
        SplashAdLoader splashLoader = adCache.get(id);
        if (splashLoader == null) {
            splashLoader = SplashAdLoader.create(AppActivity.instance, id);
            if (splashLoader != null) {
                adCache.put(id, splashLoader);
            }
        }
        return splashLoader;
    }

    public SplashConfig getSplashConfig() {
        return splashConfig;
    }

    public void initAdCache() {
        adCache = new HashMap<>();
    }

    /**
     * Loads without showing. On creation failure the game gets its loadsplashback callback for
     * this id with 'fail'.
     */
    public void loadSplash(String splashId) {

        SplashAdLoader splashAd = getSplashAd(splashId);
        if (splashAd == null) {
            AppLogUtils.error("SplashRule创建广告失败！！" + splashId);
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_loadsplashback_" + splashId + "('fail')");
            return;
        }
        splashAd.load();
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    /**
     * 闪屏广告
     */
    public void showSplash(String splashId, boolean isShowPreGame, double minEcpm) {
        // On creation failure the game gets its showsplashback callback for this id with 'fail'.
        SplashAdLoader splashAd = getSplashAd(splashId);
        if (splashAd == null) {
            AppLogUtils.error("SplashRule::showAd->创建广告失败！！" + splashId);
            GameEngineManager.getInstance().evaluateJs("xm_jsbridge_showsplashback_" + splashId + "('fail')");
            return;
        }
        AdInfo adData = splashAd.getAdInfo();
        // The ecpm floor applies only when minEcpm is positive and ad info is present. For
        // example, minEcpm 5.0 with ecpm 3.2 skips the show, and in that case no JS callback is
        // sent.
        if (minEcpm > 0 && adData != null && adData.getEcpm() < minEcpm) {
            AppLogUtils.error("SplashRule::showAd->ecpm低于预期值,不播放");
            return;
        }
        splashAd.show(isShowPreGame);
    }

    public void startSplashActivity(String splashId, boolean isShowPreGame, double minEcpm) {
        // No launch while the host activity is finishing.
        if (AppActivity.instance.isFinishing()) {
            return;
        }
        Intent dialogIntent = new Intent(AppActivity.instance, SplashActivity.class);
        dialogIntent.putExtra("splashId", splashId);
        dialogIntent.putExtra("isShowPreGame", isShowPreGame);
        dialogIntent.putExtra("minEcpm", minEcpm);
        AppActivity.instance.startActivity(dialogIntent);
        // Zero animation resources turn off the transition, so the splash activity appears without
        // an animation.
        AppActivity.instance.overridePendingTransition(0, 0);
    }

    public void showSplashFromConfig() {
        // The default splash id is loaded before the account and config checks, so preloading
        // happens even when nothing is shown.
        loadSplash(AppConfigDef.splashId);
        if (!GameEngineManager.getInstance().isAccountReady()) {
            return;
        }
        if (splashConfig == null) {
            return;
        }

        try {
            String splashAds = null;
            // The game config is fetched again for each check. The splashads key wins, and
            // splashads_hot is used only when splashads is missing or empty.
            if (XmManager.getInstance().fetchGameConfig(null) != null && XmManager.getInstance().fetchGameConfig(null).has("splashads")) {
                splashAds = XmManager.getInstance().fetchGameConfig(null).getString("splashads");
            }
            String splashAds_hot = null;
            if (XmManager.getInstance().fetchGameConfig(null) != null && XmManager.getInstance().fetchGameConfig(null).has("splashads_hot")) {
                splashAds_hot = XmManager.getInstance().fetchGameConfig(null).getString("splashads_hot");
            }
            if (TextUtils.isEmpty(splashAds)) {
                splashAds = splashAds_hot;
            }
            AppLogUtils.info("splashAd splashIdConfig:" + splashAds);
            // With neither key set, nothing is shown and no JS callback is sent.
            if (!TextUtils.isEmpty(splashAds)) {
                JSONObject splashAd_object = new JSONObject(splashAds);
                // The value must be a JSON object with a code field. A missing field or malformed
                // text throws JSONException, which is printed and ends the method.
                String splashId = splashAd_object.getString("code");
                // New users need open_newPlayer of 1 and others need open_logon of 1. For example,
                // a returning user with open_logon 0 gets noSplashBack.
                if (splashConfig != null &&
                        ((XmManager.getInstance().isNewUser() && splashConfig.getOpen_newPlayer() == 1) ||
                                (!XmManager.getInstance().isNewUser() && splashConfig.getOpen_logon() == 1))
                ) {
                    // Passing 0 as minEcpm switches the ecpm floor off.
                    showSplash(splashId, true, 0);
                    AppLogUtils.info("splashAd splashAd: show");
                } else {
                    GameEngineManager.getInstance().evaluateJs("xm_jsbridge_noSplashBack()");
                    AppLogUtils.info("splashAd splashAd: no");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the grouping service for this device's mark in the splash experiment. A marked device
     * (mark above 0) takes the experiment's splash config; any other is told there is no splash.
     */
    public void loadAbTestConfig() {
        XmManager.getInstance().fetchExperimentMark("EID0000055", mark -> {
            if (mark > 0) {
                applyAbTestConfig();
            } else {
                GameEngineManager.getInstance().evaluateJs("xm_jsbridge_noSplashBack()");
            }
        });
    }

    /**
     * Fetches all A/B configs. For each entry with experiment id EID0000055, it parses the Test_B
     * JSON, maps the string under key "4" to a SplashConfig, and runs showSplashFromConfig. A
     * parse error is printed and skips that entry.
     */
    private void applyAbTestConfig() {
        XmManager.getInstance().fetchAbTestConfig(new XmManager.AbTestCallback() {
            @Override
            public void onSuccess(List<ABTestConfigBean> abTestConfigBeans) {
                for (ABTestConfigBean abTestConfigBean : abTestConfigBeans) {
                    if (abTestConfigBean.getExperimentId().equals("EID0000055")) {
                        String configStr = abTestConfigBean.getTest_B();
                        AppLogUtils.info("SplashRule::showSplashByABTest->splashAd config:" + configStr);
                        if (!TextUtils.isEmpty(configStr)) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(configStr);
                                splashConfig = new Gson().fromJson(jsonObject.getString("4"), SplashConfig.class);
                                // splashConfig must be assigned before this call, because
                                // showSplashFromConfig returns early while it is null.
                                showSplashFromConfig();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
