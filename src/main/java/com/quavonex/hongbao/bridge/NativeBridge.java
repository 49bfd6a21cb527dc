package com.quavonex.hongbao.bridge;

import unnamed.GameEngineManager;
import unnamed.XmManager;

/**
 * The game's calls into the app (static xm_jsbridge_* methods). Each answers the game later with
 * its xm_jsbridge_*back script.
 */
public class NativeBridge {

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

    private static XmManager.LoginCallback answer(final String script) {
        return new XmManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String json) {
                send(script, json);
            }

            @Override
            public void onLoginFailure2(int code) {
                send(script, "{\"resultCode\":" + code + "}");
            }
        };
    }

    /** Calls the game's function with the JSON as one quoted string argument. */
    private static void send(String script, String json) {
        GameEngineManager.getInstance().evaluateJs(script + "('" + json.replace("\\", "\\\\").replace("'", "\\'") + "')");
    }
}
