package com.telmeno.core.base.services;

import android.app.Application;

import com.telmeno.core.base.beans.wx.IWxCallback;

/**
 * The ad SDK's state that other parts need: ids, channels, versions and the net mode that picks
 * the servers (0 test, 2 pre, 3 dev, else production).
 */
public interface IModuleSceneAdService {
    boolean isDisableAndroidId();

    String getMidInfoDeviceId();

    String getPrdId();

    String getActivityChannel();

    String getCurChannel();

    String getSDKVersionName();

    int getSDKVersionCode();

    int getAppPversionCode();

    String getOaId();

    String getStartFrom();

    String getCdId();

    String getShumeiDeviceId();

    /**
     * For example, 0 picks test and 3 picks dev; 1 and every other unlisted value pick production.
     */
    int getNetMode();

    /** The access key that signed requests carry (AppConfig.json "ak"). */
    String getAk();

    /** The secret key that signs the akSign of requests (AppConfig.json "sk"). */
    String getSk();

    /** The application the SDK was started with, or null before. */
    Application getApplication();

    /** The callback of the WeChat sign-in that is running, or null when none runs. */
    IWxCallback getWxLoginCallback();
}
