package com.telmeno.core.base.services;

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

    int getNetMode();
}
