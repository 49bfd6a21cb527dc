/*
 * Runs the part of startup that follows the user accepting the privacy agreement. It lifts the
 * SDK's pre-consent mode, starts the extended SDK init, registers a WxLoginCallback for login
 * results and starts device activation. It holds the InitListener and the three-slot flags array
 * that the login and config callbacks reach through it, so each listener event fires at most once
 * per init() call.
 */
package unnamed;

import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.ext.SceneAdSdkExt;
import com.telmeno.core.privacyAgreement.PrivacyAgreementCallback;
import com.quavonex.hongbao.QuavonexApplication;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.AppLogUtils;

class PrivacyCallback implements PrivacyAgreementCallback {
    final XmManager xmManager;
    final XmManager.InitListener listener;
    /**
     * Slot 2 guards onPrivacyAgreed, slot 1 onUserLogin (WxLoginCallback) and slot 0
     * onConfigLoaded (GameConfigCallback); a new init() call brings a fresh array.
     */
    final boolean[] initFlags;

    PrivacyCallback(XmManager manager, XmManager.InitListener initListener, boolean[] flags) {
        xmManager = manager;
        listener = initListener;
        initFlags = flags;
    }

    // 同意隐私协议后初始化sdk、登录并激活设备
    @Override
    public void onAgreed() {
        AppLogUtils.info("XMMgr::afterInit::doAfterAgreed");
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "300");
        AppGlobalData.xmDeviceId = xmManager.getDeviceId();
        SceneAdSdk.setBeforeConsent(QuavonexApplication.instance, false);
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "301");
        xmManager.loadOaid();
        // The completion callback reads the device id and OAID a second time and logs the success
        // flag, device type and cheat type it receives.
        SceneAdSdkExt.init(QuavonexApplication.instance, xmManager.sdkConfig, (isSuccess, deviceType, cheatType) -> {
            StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "500");
            AppGlobalData.xmDeviceId = xmManager.getDeviceId();
            xmManager.loadOaid();
            AppLogUtils.info("XMMgr::afterInit::queryShuMengDeviceState isSuccess = " + isSuccess + " deviceType = " + deviceType + " cheatType = " + cheatType);
        });
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "302");
        // Login results from here on go to WxLoginCallback, which keeps this object to reach the
        // manager, the listener and the flags.
        SceneAdSdk.addLoginListener(new WxLoginCallback(this));
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "303");
        xmManager.activateDevice();

        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "304");
        if (listener != null && !initFlags[2]) {
            listener.onPrivacyAgreed();
            initFlags[2] = true;
        }
    }

    @Override
    public void onAction(int i) {
        AppLogUtils.info("XMMgr::afterInit::checkPrivacyAgreement::callbackAction:" + i);
        StatReporter.reportWithParam(StatKeys.INIT, StatKeys.INIT_STEP, "350", StatKeys.EXTRA_VALUE, "" + i);
    }
}
