package com.quavonex.hongbao.bridge;

import com.quavonex.hongbao.AppActivity;
import com.telmeno.core.base.utils.toast.ToastUtils;

import unnamed.AdSdkManager;
import unnamed.GameEngineManager;
import unnamed.XmManager;

/**
 * The game's calls into the app (static xm_jsbridge_* methods). Each answers the game later with
 * its xm_jsbridge_*back script.
 */
public class NativeBridge {
    /** Loads the reward video of a scene; the game hears loadrewardvideoback_&lt;adId&gt;. */
    public static void xm_jsbridge_loadrewardvideo(String adId) {
        // The game hears loadrewardvideoback_<adId> when the load ends, not on return.
        AdSdkManager.getInstance().getRewardRule().loadRewardVideo(adId);
    }

    /** Shows the ready reward video with the highest eCPM for this scene (showrewardvideoback_&lt;id&gt;). */
    public static void xm_jsbridge_showrewardvideo(String adId) {
        AdSdkManager.getInstance().getRewardRule().showBestAd(adId);
    }

    /**
     * Loads the scene's banner; it shows only when xm_jsbridge_showbanner runs.
     */
    public static void xm_jsbridge_loadbanner(String sceneId) {
        AdSdkManager.getInstance().getBanner(sceneId).load();
    }

    /** Shows the scene's banner in the banner container, refreshing it as configured. */
    public static void xm_jsbridge_showbanner(String sceneId) {
        AdSdkManager.getInstance().getBanner(sceneId).refreshBanner();
    }

    public static void xm_jsbridge_closebanner(String sceneId) {
        AdSdkManager.getInstance().getBanner(sceneId).close();
    }

    public static void xm_jsbridge_loadsplash(String splashId) {
        AdSdkManager.getInstance().getSplashRule().loadSplash(splashId);
    }

    /** Shows a splash over the game (SplashActivity) when its eCPM reaches minEcpm. */
    public static void xm_jsbridge_showsplash(String splashId, boolean isShowPreGame, double minEcpm) {
        AdSdkManager.getInstance().getSplashRule().startSplashActivity(splashId, isShowPreGame, minEcpm);
    }

    /** A toast with a title line above the text. */
    public static void xm_jsbridge_showCustomtoast(String text, String title) {
        // The title comes first, with a newline between, so title "Won" and text "0.3" show as two
        // lines.
        ToastUtils.showSingleToast(AppActivity.instance, title + "\n" + text);
    }

    public static void xm_jsbridge_showVideoToast(String text) {
        ToastUtils.showSingleToast(AppActivity.instance, text);
    }

    /**
     * WeChat sign-in for the game: xm_jsbridge_loginwxback gets the user's JSON (the cached one
     * after the first sign-in), or {"resultCode":code} when it failed.
     */
    public static void xm_jsbridge_loginWx() {
        XmManager.getInstance().loginWx(answer("xm_jsbridge_loginwxback"));
    }

    /** Alipay sign-in for the game, answered the same way through xm_jsbridge_loginalipayback. */
    public static void xm_jsbridge_loginAliPay() {
        XmManager.getInstance().loginAliPay(answer("xm_jsbridge_loginalipayback"));
    }

    /**
     * One callback per sign-in, bound to the game function that answers that sign-in.
     */
    private static XmManager.LoginCallback answer(final String script) {
        return new XmManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String json) {
                send(script, json);
            }

            @Override
            public void onLoginFailure(int code) {
                // A failure reaches the same game function as a success, e.g. {"resultCode":-2}.
                send(script, "{\"resultCode\":" + code + "}");
            }
        };
    }

    /** Calls the game's function with the JSON as one quoted string argument. */
    private static void send(String script, String json) {
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: it's becomes it\'s.
        GameEngineManager.getInstance().evaluateJs(script + "('" + json.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }
}
