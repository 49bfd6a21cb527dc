package com.telmeno.core.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telmeno.core.BlackBoxManager;
import com.telmeno.core.ChannelReader;
import com.telmeno.core.base.beans.ali.IAliCallback;
import com.telmeno.core.base.beans.wx.IWxCallback;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.device.Machine;
import com.telmeno.core.deviceActivate.DeviceActivateBean;
import com.telmeno.core.privacyAgreement.c;
import com.telmeno.core.statistics.support.StatisticsFilter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.OaidHelper;
import unnamed.StatisticsManager2;

/**
 * The SDK's facade, as the app calls it: start-up with parameters, privacy consent, device id,
 * device login and activation, channel and OAID, and the WeChat/Alipay sign-ins. Results always
 * arrive later on the main looper, never inside the call.
 */
public class u {
    private static final String STORE = "xm_sdk";
    private static final String KEY_PRIVACY_AGREED = "privacy_agreed";
    private static final String KEY_DEVICE_ID = "device_id";
    /** How long a request for the device token (BlackBoxManager) waits for it at most. */
    static final long BLACKBOX_TIMEOUT_MS = 3000;
    /** The action a declined consent reports. */
    public static final int ACTION_DECLINED = 0;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final List<IWxCallback> loginListeners = new ArrayList<>();
    private static Context context;
    private static boolean privacyMode = true;
    private static WxUserLoginResult loginResult;
    private static String deviceId;
    private static boolean blackBoxStarted;
    static String activityChannel;

    /** Called with the result of device activation. */
    public interface ActivateListener {
        void onActivated(DeviceActivateBean data);
    }

    /** Starts the SDK with the app's parameters, and counts the launch (LaunchCountManager reads it). */
    public static void s0(Context ctx, t params) {
        context = ctx.getApplicationContext();
        MMKV.initialize(context);
        MMKV user = MMKVUtils.mmkvWithID("USER");
        user.encode("KEY_OPERATION_COUNT", user.decodeLong("KEY_OPERATION_COUNT", 0L) + 1);
        AdCore.getInstance().init(context, params);
        // Events can come from the first start-up step on; the config's filter replaces this one.
        StatisticsManager2.getInstance(context).setFilter(new StatisticsFilter(null));
    }

    /** True before the user has agreed to the privacy policy: the SDK then collects nothing. */
    public static void w(Context ctx, boolean beforeConsent) {
        context = ctx.getApplicationContext();
        privacyMode = beforeConsent;
        // Once the user has agreed, the device token (Tongdun) is made.
        if (!beforeConsent && !blackBoxStarted) {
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
    public static void q(final Activity activity, final c callback) {
        final SharedPreferences store = store(activity);
        if (store.getBoolean(KEY_PRIVACY_AGREED, false)) {
            mainHandler.post(callback::b);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意用户协议与隐私政策后开始游戏。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    store.edit().putBoolean(KEY_PRIVACY_AGREED, true).apply();
                    callback.b();
                })
                .setNegativeButton("不同意", (dialog, which) -> callback.a(ACTION_DECLINED))
                .show();
    }

    /** The channel the package was published in; "" when it names none. */
    public static String E(Context ctx) {
        String channel = ChannelReader.getChannel(ctx);
        return channel == null ? "" : channel;
    }

    /** The product id the app started the SDK with. */
    public static String N() {
        return AdCore.getParams().getPrdId();
    }

    /**
     * This device's id, the same on every launch: the system's Android id, or a random id when the
     * system gives none, kept once made.
     */
    public static String H(Context ctx) {
        if (deviceId == null) {
            SharedPreferences store = store(ctx);
            String id = store.getString(KEY_DEVICE_ID, null);
            if (TextUtils.isEmpty(id)) {
                id = Machine.getAndroidId(ctx);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                store.edit().putString(KEY_DEVICE_ID, id).apply();
            }
            deviceId = id;
        }
        return deviceId;
    }

    /** The logged-in user's id, "" before a login. */
    public static String R() {
        return loginResult == null || loginResult.getUserId() == null ? "" : loginResult.getUserId();
    }

    /** The device's OAID (Shuzilm's, else MSA's), or null where the device has none. */
    public static MdidInfo K() {
        String oaid = AdCore.getInstance().oaid;
        if (TextUtils.isEmpty(oaid) && context != null) {
            oaid = new OaidHelper().getOaid(context);
        }
        return TextUtils.isEmpty(oaid) ? null : new MdidInfo(oaid);
    }

    /**
     * Adds a listener of the device login. Once the user has agreed, it logs in; every listener
     * gets the result.
     */
    public static void x0(IWxCallback listener) {
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
        if (!privacyMode) {
            r();
        }
    }

    /** Logs the device in again. */
    public static void r() {
        final WxUserLoginResult result = loginResult != null ? loginResult : new WxUserLoginResult();
        mainHandler.post(() -> {
            loginResult = result;
            for (IWxCallback listener : new ArrayList<>(loginListeners)) {
                listener.loginCallback(result);
            }
        });
    }

    /**
     * Activates the device (permission 1 when the phone state may be read, 2 when not): tells
     * where the install came from. Without an attribution this device is natural traffic in the
     * package's channel.
     */
    public static void u(int permission, final ActivateListener listener) {
        final DeviceActivateBean data = new DeviceActivateBean();
        data.isNatureChannel = true;
        data.activityChannel = context == null ? "" : E(context);
        activityChannel = data.activityChannel;
        mainHandler.post(() -> listener.onActivated(data));
    }

    /** WeChat sign-in: the answer goes to onWxLoginAuthorizeResult. */
    public static void o(Activity activity, final IWxCallback callback) {
        final WxLoginResult result = new WxLoginResult();
        result.setResultCode(BaseResp.ErrCode.ERR_UNSUPPORT);
        result.setErrMsg("WeChat sign-in is not available");
        mainHandler.post(() -> callback.onWxLoginAuthorizeResult(result));
    }

    /** Alipay sign-in. */
    public static void n(Activity activity, final IAliCallback callback) {
        mainHandler.post(() -> callback.onLoginFailure("Alipay sign-in is not available"));
    }
}
