/*
 * Tests the account flow against a backend server that AccountBackend starts before each test and
 * stops after it. Each test opens the app and lets the device log in. It then drives sign-ins and
 * queries, either through the NativeBridge calls the game makes or directly on UserLoginManager.
 * Answers are read back from the scripts GameEngine records, and requests from the calls the
 * backend logs per path. Routes replaced through SdkEnvelope.route return no user or refuse with a
 * code, which lets the tests reach the error paths.
 */
package com.telmeno.core;

import static com.telmeno.core.AccountBackend.ACCOUNT;
import static com.telmeno.core.AccountBackend.users;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.bridge.NativeBridge;
import com.quavonex.hongbao.data.AppGlobalData;
import com.telmeno.core.adcore.core.SceneAdSdk;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.deviceActivate.DeviceActivator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.SdkEnvelope;
import unnamed.AlipayApp;
import unnamed.GameEngine;
import unnamed.GameEngineManager;
import unnamed.WeChatApp;

/** The account: device login at start-up, the game's WeChat/Alipay sign-ins, WeChat bind and query. */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * A fresh server for each test, so call counts are per test.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountBackend.start();
    }

    @After
    public void tearDown() throws Exception {
        AccountBackend.stop(backend);
    }

    /** The script the game got last from the function, its argument unquoted. */
    private static String answer(String function) throws Exception {
        // Waits until a script starting with the function name is recorded and copies the list. It
        // then removes every script for that function from the engine, so the next answer call
        // waits for a new script. Finally it scans the copy from its end for the latest match. The
        // substring drops the name plus two leading and two trailing characters: for a
        // 21-character name it keeps index 23 up to the length minus 2.
        AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().stream().anyMatch(s -> s.startsWith(function)));
        List<String> scripts = new ArrayList<>(GameEngine.getInstance().getScripts());
        GameEngine.getInstance().getScripts().removeIf(s -> s.startsWith(function));
        // There is no end condition, because idleUntil above guarantees the copy holds a match, so
        // the loop returns before i drops below zero.
        for (int i = scripts.size() - 1; ; i--) {
            if (scripts.get(i).startsWith(function)) {
                return scripts.get(i).substring(function.length() + 2, scripts.get(i).length() - 2);
            }
        }
    }

    @Test
    public void startUpLogsTheDeviceInAndTheUserRidesInRequests() throws Exception {
        // The behaviour is reported before launch, so its report has to wait for the login to
        // carry the user id in its header, as checked below.
        DeviceActivator.getInstance().reportBehavior(6, "3");
        AccountBackend.launch();
        String userId = users().getLoginResult().getUserId();
        AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));
        // Start-up makes one login call, and its user id then reaches the ad SDK, the app's global
        // data and the game's loginback script.
        assertEquals(1, backend.getCalls(ACCOUNT + "login").size());
        assertEquals(userId, SceneAdSdk.getUserId());
        assertEquals(userId, AppGlobalData.xmUserId);
        assertEquals(userId, answer("xm_jsbridge_loginback"));
        // Activation named the package's channel as natural traffic.
        assertTrue(AppGlobalData.isNatureChannel);
        assertEquals(1, backend.getCalls("/commerce_attribution_service/api/device/activate").size());
        // The behaviour counted before the login went out after it, with the user in its header.
        AppStart.idleUntil(() -> !backend.getCalls("/commerce_attribution_service/api/behavior/report").isEmpty());
        BackendServer.Call report = backend.getCalls("/commerce_attribution_service/api/behavior/report").get(0);
        assertEquals(userId, AccountBackend.header(report).getString("userId"));

        // A later launch's account: the stored creation time at once; logins while one is under
        // way wait for it; then the cached user.
        UserLoginManager later = new UserLoginManager(RuntimeEnvironment.getApplication());
        // The new manager reads the creation time stored by the first login, with no server call.
        assertEquals(users().getLoginResult().getCtime(), later.getAttributionTime());
        List<String> answers = new ArrayList<>();
        // Both logins start before any reply and are answered by one request. The third is
        // answered from the cache with no idling, so the server sees two login calls in all:
        // start-up and this one.
        later.login(user -> answers.add("a" + user.getUserId()), null);
        later.login(user -> answers.add("b" + user.getUserId()), null);
        AppStart.idleUntil(() -> answers.size() == 2);
        later.login(user -> answers.add("c" + user.getUserId()), null);
        assertEquals(Arrays.asList("a" + userId, "b" + userId, "c" + userId), answers);
        assertEquals(2, backend.getCalls(ACCOUNT + "login").size());
    }

    @Test
    public void startUpGoesOnWhenTheLoginReplyHasNoUser() throws Exception {
        // The login route returns no data, so the login result stays null, yet the game still gets
        // a loginback script and start-up goes on.
        backend.route(ACCOUNT + "login", SdkEnvelope.route((call, data) -> null));
        // This test uses open, not launch, because launch waits for a login result that never
        // arrives here.
        AccountBackend.open();
        AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));
        assertEquals("", answer("xm_jsbridge_loginback"));
        assertNull(users().getLoginResult());
        assertEquals("", SceneAdSdk.getUserId());
    }

    @Test
    public void gameSignsInWithWeChatAndAlipayThenFromCache() throws Exception {
        AccountBackend.launch();
        WeChatApp.install("wx-user", "Nick", "https://img.example/nick.png");
        // With the app installed, the sign-in binds on the server once and answers result code 0
        // with the nickname.
        NativeBridge.xm_jsbridge_loginWx();
        JSONObject wx = new JSONObject(answer("xm_jsbridge_loginwxback"));
        assertEquals(0, wx.getInt("resultCode"));
        assertEquals("Nick", wx.getJSONObject("userInfo").getString("nickName"));
        assertEquals(1, backend.getCalls(ACCOUNT + "bindWeixin").size());
        assertTrue(users().isWxBound());
        // The start-up chain heard the sign-in too (step 650 with its code).
        AppStart.assertSteps("650");

        // With the app removed, the repeat returns the same JSON, so the answer comes from the
        // cache.
        WeChatApp.install(null, null, null);
        NativeBridge.xm_jsbridge_loginWx();
        assertEquals(wx.toString(), new JSONObject(answer("xm_jsbridge_loginwxback")).toString());

        // The Alipay sign-in stores its user id through one updateFields call, and a repeat with
        // the app removed returns the same id from the cache.
        AlipayApp.install("ali-user");
        NativeBridge.xm_jsbridge_loginAliPay();
        String aliUserId = new JSONObject(answer("xm_jsbridge_loginalipayback")).getString("openId");
        assertTrue(aliUserId.startsWith("2088"));
        assertEquals(1, backend.getCalls(ACCOUNT + "updateFields").size());
        assertTrue(users().isAliBound());
        assertEquals(aliUserId, users().getLoginResult().getAliUserId());
        AlipayApp.install(null);
        NativeBridge.xm_jsbridge_loginAliPay();
        assertEquals(aliUserId, new JSONObject(answer("xm_jsbridge_loginalipayback")).getString("openId"));
    }

    @Test
    public void declinedOrRefusedSignInsReachTheGameAsCodes() throws Exception {
        AccountBackend.launch();
        // Without the app the answer is -5, and a declined authorization gives -4.
        NativeBridge.xm_jsbridge_loginWx();
        assertEquals(-5, new JSONObject(answer("xm_jsbridge_loginwxback")).getInt("resultCode"));
        WeChatApp.install("wx-user", "Nick", "https://img.example/nick.png");
        WeChatApp.setDeclines(true);
        NativeBridge.xm_jsbridge_loginWx();
        assertEquals(-4, new JSONObject(answer("xm_jsbridge_loginwxback")).getInt("resultCode"));
        // The server refuses the bind: its code reaches the game, nothing is cached.
        WeChatApp.setDeclines(false);
        backend.route(ACCOUNT + "bindWeixin", SdkEnvelope.route((call, data) -> {
            throw new SdkEnvelope.Refusal(2, "bound to another account");
        }));
        NativeBridge.xm_jsbridge_loginWx();
        assertEquals(2, new JSONObject(answer("xm_jsbridge_loginwxback")).getInt("resultCode"));
        assertFalse(users().isWxBound());

        AlipayApp.install("ali-user");
        AlipayApp.setDeclines(true);
        // A declined Alipay authorization answers 10002 and never reaches updateFields.
        NativeBridge.xm_jsbridge_loginAliPay();
        assertEquals(10002, new JSONObject(answer("xm_jsbridge_loginalipayback")).getInt("resultCode"));
        assertEquals(0, backend.getCalls(ACCOUNT + "updateFields").size());
    }

    @Test
    public void bindsWeChatAndQueriesTheUser() throws Exception {
        AccountBackend.launch();
        UserLoginManager users = users();
        users.bindWeChat("https://img.example/n.png", "Nick", "open-1", "union-1");
        AppStart.idleUntil(users::isWxBound);
        // This second bind, made after the first is confirmed, adds no server call, since
        // bindWeixin is still counted once.
        users.bindWeChat("https://img.example/n.png", "Nick", "open-1", "union-1");
        WxUserLoginResult[] user = {null};
        users.queryWxUserInfo(result -> user[0] = result, null);
        AppStart.idleUntil(() -> user[0] != null);
        assertTrue(user[0].isBindWeixinFlag());
        assertEquals(users.getLoginResult().getUserId(), user[0].getUserId());
        assertEquals(1, backend.getCalls(ACCOUNT + "bindWeixin").size());

        List<Object> answers = new ArrayList<>();
        // Both listeners add to one list, and the success answer is JSON that holds the new
        // digital_union_id.
        users.updateDigitalUnionId("cd-1", answers::add, answers::add);
        AppStart.idleUntil(() -> answers.size() == 1);
        assertEquals("cd-1", ((JSONObject) answers.get(0)).getString("digital_union_id"));

        // A failed query reaches the error listener, also without a result listener.
        backend.route(ACCOUNT + "userInfo", SdkEnvelope.route((call, data) -> {
            throw new SdkEnvelope.Refusal(-3, "expired");
        }));
        // A null result listener is accepted. The refusal arrives at the error listener as a
        // StarbabaServerError, which is a VolleyError, carrying code -3.
        users.queryWxUserInfo(null, answers::add);
        AppStart.idleUntil(() -> answers.size() == 2);
        assertEquals(-3, ((StarbabaServerError) answers.get(1)).getErrorCode());
        assertTrue(answers.get(1) instanceof VolleyError);
    }
}
