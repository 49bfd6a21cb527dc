package com.telmeno.core;

import static org.robolectric.Shadows.shadowOf;

import com.priledex.dddcm.AppStart;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.base.net.SdkBackend;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;
import backend.SdkEnvelope;
import unnamed.AlipayApp;
import unnamed.WeChatApp;
import unnamed.XmManager;

/**
 * The app as a debug build against the backend stand-in: the SDK in its test net mode (plain http,
 * reached through the JVM's proxy setting), started and logged in as a phone does it.
 */
final class AccountBackend {
    /**
     * Prefix of the account endpoints. Tests append login, bindWeixin, updateFields or userInfo to
     * it.
     */
    static final String ACCOUNT = "/commerce_distributed_service/api/account/";

    private AccountBackend() {
    }

    static BackendServer start() throws Exception {
        // Order matters: the server runs first, then the SDK is routed to it and AppStart is
        // pointed at it. The debug flag is set before initSdk, which comes last.
        BackendServer backend = BackendServer.start();
        SdkEnvelope.proxy(backend);
        AppStart.useBackend(backend);
        AppConfigDef.debug = true;
        XmManager.getInstance().initSdk();
        return backend;
    }

    /** Launches the app, picks the server and agrees to the terms. */
    static void open() {
        AppStart.launch();
        AppStart.idle();
        // Needs the idle above, otherwise there is no alert dialog yet. Item 0 is the first server
        // on the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppStart.answerConsent(true);
    }

    /** Opens the app and waits for the device's login. */
    static void launch() throws Exception {
        open();
        // Waits for a non-null login result. A reply without a user never gives one, so tests that
        // expect that call open() instead.
        AppStart.idleUntil(() -> users().getLoginResult() != null);
    }

    static UserLoginManager users() {
        // The registered IUserService is expected to be a UserLoginManager; anything else fails
        // the cast.
        return (UserLoginManager) ModuleService.getService(IUserService.class);
    }

    static JSONObject header(BackendServer.Call call) throws Exception {
        // The authorization header holds a JSON object; tests read userId from it.
        return new JSONObject(call.headers.get("authorization"));
    }

    static void stop(BackendServer backend) throws Exception {
        // Undoes start() and removes both payment apps, so the next test starts with neither
        // installed. The not-installed WeChat code relies on that.
        AppConfigDef.debug = false;
        WeChatApp.install(null, null, null);
        AlipayApp.install(null);
        SdkBackend.stop(backend);
    }
}
