package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telmeno.core.BlackBoxManager;
import com.support.WxLoginCallbacks;
import com.telmeno.core.AccountNetController;
import com.telmeno.core.ChannelReader;
import com.telmeno.core.UserLoginManager;
import com.telmeno.core.base.beans.ali.AliLoginResult;
import com.telmeno.core.base.beans.ali.IAliCallback;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.deviceActivate.DeviceActivateBean;
import com.telmeno.core.deviceActivate.DeviceActivator;
import com.telmeno.core.privacyAgreement.PrivacyAgreementCallback;
import com.telmeno.core.statistics.support.StatisticsFilter;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import unnamed.AlipayApp;
import unnamed.OaidHelper;
import unnamed.StatisticsSender;
import unnamed.WeChatApp;

/**
 * The SDK's facade, as the app calls it: start-up with parameters, privacy consent, device id,
 * device login and activation, channel and OAID, and the WeChat/Alipay sign-ins. Results always
 * arrive later on the main looper, never inside the call.
 */
public class SceneAdSdk {
    /**
     * The consent flag and the kept device id share this one private file, so renaming it loses
     * both on the next launch.
     */
    private static final String STORE = "xm_sdk";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_DEVICE_ID = "device_id";
    /** How long a request for the device token (BlackBoxManager) waits for it at most. */
    static final long BLACKBOX_TIMEOUT_MS = 3000;
    /** The action a declined consent reports. */
    public static final int ACTION_DECLINED = 0;

    /**
     * Every callback this facade posts runs on the main looper, whatever thread made the call.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each listener is held once; notifyLogin walks a copy, so a callback may add a listener
     * without breaking the loop.
     */
    private static final List<IWxCallback> loginListeners = new ArrayList<>();
    private static Context context;
    /**
     * Starts true, so no login runs and isBeforeConsent reports true until
     * setBeforeConsent(false).
     */
    private static boolean privacyMode = true;
    /**
     * Only a successful login replaces this, so a failed one hands listeners the previous user.
     */
    private static WxUserLoginResult loginResult;
    /** The WeChat sign-in's callback while one runs (IModuleSceneAdService.getWxLoginCallback). */
    static IWxCallback wxLoginCallback;
    private static String deviceId;
    /**
     * Set together with the token's start; a later call with false sees it and starts nothing.
     */
    private static boolean blackBoxStarted;
    /**
     * Set by onActivated: the server's channel, or the package's channel when the service gave no
     * answer.
     */
    static String activityChannel;

    /** Called with the result of device activation. */
    public interface ActivateListener {
        void onActivated(DeviceActivateBean data);
    }

    /** Starts the SDK with the app's parameters, and counts the launch (LaunchCountManager reads it). */
    public static void init(Context ctx, SceneAdParams params) {
        // A static field keeps only the application context, never an Activity.
        context = ctx.getApplicationContext();
        // MMKV has to be initialized before mmkvWithID on the next line is used.
        MMKV.initialize(context);
        MMKV user = MMKVUtils.mmkvWithID("USER");
        // Counts launches: a stored 4 becomes 5, and a missing key counts from 0, so the first
        // launch stores 1.
        user.encode("KEY_OPERATION_COUNT", user.decodeLong("KEY_OPERATION_COUNT", 0L) + 1);
        AdCore.getInstance().init(context, params);
        // Events can come from the first start-up step on; the config's filter replaces this one.
        StatisticsSender.getInstance(context).setFilter(new StatisticsFilter(null));
    }

    /** True before the user has agreed to the privacy policy: the SDK then collects nothing. */
    public static void setBeforeConsent(Context ctx, boolean beforeConsent) {
        context = ctx.getApplicationContext();
        privacyMode = beforeConsent;
        // Once the user has agreed, the device token (Tongdun) is made.
        if (!beforeConsent && !blackBoxStarted) {
            // The flag is set before init. Setting beforeConsent back to true later neither stops
            // the token nor lets it start a second time.
            blackBoxStarted = true;
            BlackBoxManager.setTimeout(BLACKBOX_TIMEOUT_MS);
            BlackBoxManager.init(context);
        }
    }

    private static SharedPreferences store(Context ctx) {
        return ctx.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * Asks for consent to the privacy policy the first time, with a plain dialog, and remembers an
     * agreement; later launches agree at once.
     */
    public static void requestPrivacyConsent(final Activity activity, final PrivacyAgreementCallback callback) {
        final SharedPreferences store = store(activity);
        // An agreement that is already stored is posted, so onAgreed runs after this method
        // returns, as a dialog answer would.
        if (store.getBoolean(KEY_PRIVACY_AGREED, false)) {
            mainHandler.post(callback::onAgreed);
            return;
        }
        // Not cancelable, so the back key cannot close it without an answer. A decline is not
        // stored, so the dialog shows again on the next request.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The agreement is stored before onAgreed runs; apply writes it to disk in the
                    // background.
                    store.edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
                    callback.onAgreed();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.onAction(ACTION_DECLINED))
                .show();
    }

    /** True until the user agrees to the privacy policy: nothing the SDK collects leaves the device. */
    public static boolean isBeforeConsent() {
        return privacyMode;
    }

    /** The channel the package was published in; "" when it names none. */
    public static String getChannel(Context ctx) {
        String channel = ChannelReader.getChannel(ctx);
        return channel == null ? "" : channel;
    }

    /** The product id the app started the SDK with. */
    public static String getPrdId() {
        return AdCore.getParams().getPrdId();
    }

    /**
     * This device's id, the same on every launch: the system's Android id, or a random id when the
     * system gives none, kept once made.
     */
    public static String getDeviceId(Context ctx) {
        // After the first call the id is served from memory, and the ctx of later calls goes
        // unused.
        if (deviceId == null) {
            SharedPreferences store = store(ctx);
            String id = store.getString(KEY_DEVICE_ID, null);
            // An empty stored id counts as missing.
            if (TextUtils.isEmpty(id)) {
                id = Machine.getAndroidId(ctx);
                if (TextUtils.isEmpty(id)) {
                    // Dashes removed: a 36-character UUID becomes 32 hex characters.
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                // Whichever id was picked is stored, so a later change of the system's Android id
                // does not change this id.
                store.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            deviceId = id;
        }
        return deviceId;
    }

    /** The logged-in user's id, "" before a login. */
    public static String getUserId() {
        return loginResult == null || loginResult.getUserId() == null ? "" : loginResult.getUserId();
    }

    /** The device's OAID (Shuzilm's, else MSA's), or null where the device has none. */
    public static MdidInfo getMdidInfo() {
        String oaid = AdCore.getInstance().oaid;
        // Before init, when context is null, only AdCore's value counts.
        if (TextUtils.isEmpty(oaid) && context != null) {
            oaid = new OaidHelper().getOaid(context);
        }
        return TextUtils.isEmpty(oaid) ? null : new MdidInfo(oaid);
    }

    /**
     * Adds a listener of the device login. Once the user has agreed, it logs in; every listener
     * gets the result.
     */
    public static void addLoginListener(IWxCallback listener) {
        // Adding the same listener again does not register it twice, but it still starts another
        // login once consent is given.
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
        if (!privacyMode) {
            login();
        }
    }

    /**
     * Logs the device in to its account (UserLoginManager: the server's user for this device, then
     * its cache) and hands the user to every listener; a failed login hands them what is known
     * (null before any login), so start-up goes on with the device's own data.
     */
    public static void login() {
        // Posted, so the login starts on the main looper even when called from another thread.
        mainHandler.post(() -> users().login(result -> {
            loginResult = result;
            notifyLogin(result);
        }, error -> notifyLogin(loginResult)));
    }

    private static void notifyLogin(WxUserLoginResult result) {
        for (IWxCallback listener : new ArrayList<>(loginListeners)) {
            listener.loginCallback(result);
        }
    }

    /** The account (ModuleService's IUserService). */
    private static UserLoginManager users() {
        // ModuleService hands out a UserLoginManager for IUserService only once AdCore has the
        // application.
        return (UserLoginManager) ModuleService.getService(IUserService.class);
    }

    /**
     * Activates the device (permission 1 when the phone state may be read, 2 when not) through
     * DeviceActivator: tells where the install came from. When the service gives no answer, this
     * device is natural traffic in the package's channel.
     */
    public static void activateDevice(int permission, final ActivateListener listener) {
        // Success and failure both end in onActivated, so the listener hears of either.
        DeviceActivator.getInstance().activate(permission, data -> onActivated(data, listener),
                error -> onActivated(null, listener));
    }

    private static void onActivated(DeviceActivateBean data, ActivateListener listener) {
        if (data == null) {
            data = new DeviceActivateBean();
            data.isNatureChannel = true;
            // Before the SDK has a context, the fallback channel is "".
            data.activityChannel = context == null ? "" : getChannel(context);
        }
        activityChannel = data.activityChannel;
        listener.onActivated(data);
    }

    /**
     * WeChat sign-in: asks the user's WeChat app to authorize this app (SendAuth), exchanges the
     * code for the user's ids and profile, and hands the answer through WxLoginCallbacks, which
     * first binds a WeChat user the account does not have yet. The raw answer goes to onResp, the
     * result to onWxLoginAuthorizeResult of the caller and, once, of each login listener.
     */
    public static void wxLogin(Activity activity, final IWxCallback callback) {
        // The listeners are copied now, so one added after this call hears nothing of this
        // sign-in.
        final IWxCallback target = new WxLoginCallbacks(new ArrayList<>(loginListeners), new ArrayList<>(), callback).primaryCallback;
        final SceneAdParams params = AdCore.getParams();
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A random state per request; only an answer that echoes it is accepted as this sign-in's.
        req.state = UUID.randomUUID().toString();
        // Set before sendReq, so getWxLoginCallback sees it while the WeChat app is open.
        wxLoginCallback = target;
        boolean sent = WeChatApp.sendReq(params.wxAppId, req, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp resp) {
                // The raw answer goes out before any check, whatever its code.
                target.onResp(resp);
                SendAuth.Resp auth = (SendAuth.Resp) resp;
                JSONObject user = auth.errCode == BaseResp.ErrCode.ERR_OK && req.state.equals(auth.state)
                        ? WeChatApp.userInfo(params.wxAppId, params.wxSecret, auth.code) : null;
                if (user == null) {
                    // An ERR_OK answer that still gives no user (a state mismatch or no profile)
                    // reports ERR_AUTH_DENIED, so a failure never carries code 0.
                    onWxAuthorized(target, wxFailure(auth.errCode == BaseResp.ErrCode.ERR_OK
                            ? BaseResp.ErrCode.ERR_AUTH_DENIED : auth.errCode, auth.errStr));
                    return;
                }
                WxLoginResult result = new WxLoginResult();
                result.setWxIds(user.optString("openid"), user.optString("unionid"));
                result.setAccessToken(user.optString("access_token"), user.optInt("expires_in"));
                result.setUserInfo(new WxLoginResult.UserInfo(user.optString("nickname"),
                        user.optString("headimgurl"), user.optInt("sex")));
                result.setHasBindBefore(users().isWxBound());
                onWxAuthorized(target, result);
            }
        });
        if (!sent) {
            // Posted, so the caller hears of this failure after wxLogin returns, as with every
            // other result.
            mainHandler.post(() -> onWxAuthorized(target, wxFailure(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed")));
        }
    }

    private static WxLoginResult wxFailure(int code, String message) {
        WxLoginResult result = new WxLoginResult();
        result.setResultCode(code);
        result.setErrMsg(message);
        return result;
    }

    private static void onWxAuthorized(IWxCallback target, WxLoginResult result) {
        // Cleared before the callback, so a wxLogin started from inside the callback can set it
        // again.
        wxLoginCallback = null;
        target.onWxLoginAuthorizeResult(result);
    }

    /**
     * Alipay sign-in: asks the user's Alipay app to authorize this app, then records the Alipay
     * user on the account (a field update, unless the account has one bound already) before the
     * caller hears of it.
     */
    public static void aliLogin(Activity activity, final IAliCallback callback) {
        AlipayApp.authorize(activity, answer -> {
            // Only resultStatus "9000" counts. Any other status, or a result without user_id,
            // fails with Alipay's memo.
            String userId = "9000".equals(answer.get("resultStatus")) ? resultParam(answer.get("result"), "user_id") : null;
            if (TextUtils.isEmpty(userId)) {
                callback.onLoginFailure(answer.get("memo"));
                return;
            }
            final AliLoginResult result = new AliLoginResult();
            result.setAliUserId(userId);
            final UserLoginManager users = users();
            // Already bound: success at once, with no update request.
            if (users.isAliBound()) {
                callback.onLoginSuccessful(result);
                return;
            }
            HashMap<String, String> fields = new HashMap<>();
            fields.put("ali_user_id", userId);
            new AccountNetController(context).updateFields(fields, data -> {
                // Recorded on the account only after the server accepts the field.
                users.onAliUserIdBound(userId);
                callback.onLoginSuccessful(result);
            }, error -> callback.onLoginFailure(error.getMessage()));
        });
    }

    /** A value of Alipay's "k1=v1&k2=v2" result text, or null. */
    private static String resultParam(String result, String key) {
        // A null result gives no pairs and so null. The first match wins: "a=1&user_id=42" with
        // key "user_id" gives "42".
        for (String pair : result == null ? new String[0] : result.split("&")) {
            // The "=" is part of the match, so a key such as "user_idx" never matches "user_id".
            if (pair.startsWith(key + "=")) {
                return pair.substring(key.length() + 1);
            }
        }
        return null;
    }
}
