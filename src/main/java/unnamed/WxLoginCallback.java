/*
 * Handles the SDK login result after consent. It stores the result globally, refreshes the user
 * id, requests the game config and then fires onUserLogin once. It reaches the manager, the
 * listener and the shared flags through the PrivacyCallback that created it.
 */
package unnamed;

import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.utils.AppLogUtils;

class WxLoginCallback implements IWxCallback{
    final PrivacyCallback privacyCallback;

    WxLoginCallback(PrivacyCallback pc){
        privacyCallback = pc;
    }

    @Override
    public void loginCallback(WxUserLoginResult wxUserLoginResult) {
        AppLogUtils.info("XMMgr::afterInit::loginCallback:: wxUserLoginResult: " + (wxUserLoginResult != null ? wxUserLoginResult.toString() : "null"));
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "600");
        AppGlobalData.xmWXUserLoginResult = wxUserLoginResult;
        privacyCallback.xmManager.refreshUserId();
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "601");
        // If the manager already holds a config in memory, GameConfigCallback runs inside this
        // call, so onConfigLoaded fires before onUserLogin.
        privacyCallback.xmManager.fetchGameConfig(new GameConfigCallback(this));
        StatReporter.report(StatKeys.INIT, StatKeys.INIT_STEP, "602");
        if (privacyCallback.listener != null && !privacyCallback.initFlags[1]) {
            privacyCallback.listener.onUserLogin();
            privacyCallback.initFlags[1] = true;
        }
    }

    @Override
    public void onWxLoginAuthorizeResult(WxLoginResult wxLoginResult) {
        AppLogUtils.info("XMMgr::afterInit::wxLoginResult:: " + wxLoginResult);
        // Reports the authorize result code as the extra value of step 650.
        StatReporter.reportWithParam(StatKeys.INIT, StatKeys.INIT_STEP, "650", StatKeys.EXTRA_VALUE, "" + wxLoginResult.getResultCode());
    }

}
