/*
 * Hands a game-config result back to the startup chain. On success it fires the init listener's
 * onConfigLoaded once, guarded by slot 0 of the flags array it shares with PrivacyCallback and
 * WxLoginCallback; on error it only logs.
 */
package unnamed;

import com.quavonex.hongbao.utils.AppLogUtils;

import org.json.JSONObject;

class GameConfigCallback implements XmManager.GameConfigListener{
    final WxLoginCallback wxLoginCallback;

    GameConfigCallback(WxLoginCallback wx){wxLoginCallback = wx;}

    @Override
    public void onSuccess(JSONObject config){
        if (wxLoginCallback.privacyCallback.listener != null && !wxLoginCallback.privacyCallback.initFlags[0]) {
            wxLoginCallback.privacyCallback.listener.onConfigLoaded();
            wxLoginCallback.privacyCallback.initFlags[0] = true;
        }
    }

    @Override
    public void onError() {
        AppLogUtils.error("XMMgr::afterInit::getGameConfig::Error");
    }
}
