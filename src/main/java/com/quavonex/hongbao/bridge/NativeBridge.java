package com.quavonex.hongbao.bridge;

import android.widget.Toast;

import com.quavonex.hongbao.AppActivity;

import unnamed.AdSdkManager;

/**
 * The game's calls into the app. The game runs these static methods by name; their answers go
 * back to it as the xm_jsbridge_*back_&lt;id&gt; scripts (GameEngineManager.evaluateJs).
 */
public class NativeBridge {
    /** Loads the reward video of a scene; the game hears loadrewardvideoback_&lt;adId&gt;. */
    public static void xm_jsbridge_loadrewardvideo(String adId) {
        AdSdkManager.getInstance().getRewardRule().loadRewardVideo(adId);
    }

    /** Shows the ready reward video with the highest eCPM for this scene (showrewardvideoback_&lt;id&gt;). */
    public static void xm_jsbridge_showrewardvideo(String adId) {
        AdSdkManager.getInstance().getRewardRule().showBestAd(adId);
    }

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
        AppActivity.instance.runOnUiThread(() ->
                Toast.makeText(AppActivity.instance, title + "\n" + text, Toast.LENGTH_SHORT).show());
    }

    public static void xm_jsbridge_showVideoToast(String text) {
        AppActivity.instance.runOnUiThread(() ->
                Toast.makeText(AppActivity.instance, text, Toast.LENGTH_SHORT).show());
    }
}
