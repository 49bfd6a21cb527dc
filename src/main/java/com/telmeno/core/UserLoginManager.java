/*
 * Holds the logged-in user for the SDK and wraps the account requests made through
 * AccountNetController. login sends one request at a time: callers arriving while it is in flight
 * join the callback lists, and onLoginResponse or onLoginError answers them all and clears both
 * lists. A non-null result is cached and handed straight to later callers. The user ctime and a
 * second attribution time are persisted in one MMKV store and loaded in the constructor, and
 * getAttributionTime prefers the second time. Binding and field updates are single requests with
 * their own response helpers.
 */
package com.telmeno.core;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.beans.wx.WxLoginResult;
import com.telmeno.core.base.beans.wx.WxUserLoginResult;
import com.telmeno.core.base.services.IUserService;
import com.telmeno.core.base.utils.MMKVUtils;
import com.telmeno.core.base.utils.TimeCompat;
import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.deviceActivate.DeviceActivator;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 用户登录管理类 (the IUserService that ModuleService hands out)
 */
public class UserLoginManager implements IUserService {

    /**
     * 用户读写配置的MMKV ID
     */
    private static final String MMKV_ID = "USER_INFO";
    /**
     * 用户ctime缓存key
     */
    private static final String USER_INFO_CTIME = "USER_INFO_CTIME";
    /**
     * 二次归因时间
     */
    private static final String USER_SECOND_ATTRIBUTION_TIME = "USER_SECOND_ATTRIBUTION_TIME";
    private final AccountNetController api;// 账号接口请求。
    /**
     * 0 when nothing has been persisted, since both times are decoded as longs without a default.
     */
    private long userInfoCtime;// 用户ctime。
    private long secondAttributionTime;// 二次归因时间。
    private WxUserLoginResult loginResult;

    /**
     * Copy-on-write lists, so a caller added while the handlers iterate does not disturb the loop.
     */
    private final List<Response.Listener<WxUserLoginResult>> loginCallbacks;
    private final List<Response.ErrorListener> errorCallbacks;

    /**
     * Set true by binding responses and overwritten, possibly to false, by a login response.
     */
    private boolean wxBound;
    private boolean aliBound;

    public UserLoginManager(Context context) {
        this.api = new AccountNetController(context);
        this.loginCallbacks = new CopyOnWriteArrayList<>();
        this.errorCallbacks = new CopyOnWriteArrayList<>();
        MMKV mmkv = MMKVUtils.mmkvWithID(MMKV_ID);
        userInfoCtime = mmkv.decodeLong(USER_INFO_CTIME);
        secondAttributionTime = mmkv.decodeLong(USER_SECOND_ATTRIBUTION_TIME);
    }

    private void saveUserInfoCtime(long ctime) {
        // 0 counts as no value, so a response without ctime keeps the stored one.
        if (ctime == 0) {
            return;
        }
        userInfoCtime = ctime;
        MMKV mmkv = MMKVUtils.mmkvWithID(MMKV_ID);
        mmkv.encode(USER_INFO_CTIME, userInfoCtime);
    }

    private static void onBindAccountError(Response.ErrorListener errorListener, VolleyError error) {
        LogUtils.loge("xmscenesdk_USER", "bindWeChatInfoToAccount fail : " + error.getMessage());
        if (errorListener != null) errorListener.onErrorResponse(error);
    }

    /**
     * responseListener is not used; the error is logged only when an error listener is present.
     */
    private static void onQueryWxUserInfoError(Response.Listener responseListener, Response.ErrorListener errorListener, VolleyError error) {
        if (errorListener != null) {
            LogUtils.logw("xmscenesdk_USER", "queryWxUserInfo error : " + error.getMessage());
            errorListener.onErrorResponse(error);
        }
    }

    private void onBindAccountResponse(Response.Listener<WxUserLoginResult> callback, JSONObject response) {
        LogUtils.logi("xmscenesdk_USER", "bindWeChatInfoToAccount response : " + response);
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveUserInfoCtime(loginResult.getCtime());
        if (loginResult == null) return;
        // Binding can only set wxBound to true; a response without the flag leaves an earlier true
        // in place.
        if (loginResult.isBindWeixinFlag()) {
            wxBound = true;
        }
        if (callback != null) {
            callback.onResponse(loginResult);
        }
    }

    private static void onBindWeChatError(VolleyError error) {
        LogUtils.loge("xmscenesdk_USER", "bindWeChat fail : " + error.getMessage());
    }

    private void onBindWeChatResponse(JSONObject response) {
        LogUtils.logi("xmscenesdk_USER", "bindWeChat response : " + response);
        // Replaces the cached login result, so getLoginResult returns the binding response
        // afterwards.
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        saveUserInfoCtime(loginResult.getCtime());
        if (loginResult == null) return;
        if (loginResult.isBindWeixinFlag()) {
            wxBound = true;
        }
    }

    /**
     * Static, so the queried user info is passed on without touching the cached login result.
     */
    private static void onQueryWxUserInfoResponse(Response.Listener<WxUserLoginResult> callback, JSONObject response) {
        if (callback != null) {
            callback.onResponse(JSON.parseObject(response.toString(), WxUserLoginResult.class));
        }
    }

    private void onLoginError(VolleyError error) {
        // loginResult stays null, so the next login call sends a new request.
        DeviceActivator.getInstance().setLoginSuccess(false);
        for (Response.ErrorListener listener : errorCallbacks) {
            if (listener != null) listener.onErrorResponse(error);
        }
        // Emptying both lists ends the in-flight state that login checks.
        loginCallbacks.clear();
        errorCallbacks.clear();
    }

    private void onLoginResponse(JSONObject response) {
        loginResult = JSON.parseObject(response.toString(), WxUserLoginResult.class);
        // A null parse still answers every waiting caller, with null.
        if (loginResult != null) {
            DeviceActivator.getInstance().setLoginSuccess(true);
            wxBound = loginResult.isBindWeixinFlag();
            aliBound = loginResult.isBindAliFlag();
            // The server timestamp is forwarded to TimeCompat for time correction.
            TimeCompat.updateCurrentTime(loginResult.getCurrentTimeStamp());
            saveUserInfoCtime(loginResult.getCtime());
        }
        for (Response.Listener<WxUserLoginResult> listener : loginCallbacks) {
            if (listener != null) listener.onResponse(loginResult);
        }
        loginCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * 优先返回二次归因时间，没有则返回用户ctime
     */
    public long getAttributionTime() {
        // Example: second time 0 and ctime 5000 returns 5000; a second time of 8000 returns 8000.
        if (secondAttributionTime > 0) {
            return secondAttributionTime;
        }
        return userInfoCtime;
    }

    public void login(Response.Listener<WxUserLoginResult> response, Response.ErrorListener error) {
        // A cached result is served without a new request, so login never refreshes it.
        if (loginResult != null) {
            if (response != null) response.onResponse(loginResult);
            return;
        }
        // Either list being non-empty means a request is in flight; a first call with both
        // listeners null leaves them empty, so the next call sends another request.
        if (!loginCallbacks.isEmpty() || !errorCallbacks.isEmpty()) {
            if (response != null) loginCallbacks.add(response);
            if (error != null) errorCallbacks.add(error);
            //正在登录中..
            LogUtils.logi(null, "\u767b\u5f55\u4e2d,\u7b49\u5f85\u56de\u8c03");
            return;
        }
        if (response != null) loginCallbacks.add(response);
        if (error != null) errorCallbacks.add(error);
        api.login(this::onLoginResponse, this::onLoginError);
    }

    public void bindWeChatInfo(WxLoginResult loginResult, Response.Listener<WxUserLoginResult> response, Response.ErrorListener error) {
        // A null argument fails at once through the error listener without sending a request.
        if (loginResult == null) {
            if (error != null) {
                error.onErrorResponse(new VolleyError("\u63a5\u53e3\u8bf7\u6c42\u53c2\u6570\u4e3a\u7a7a"));
            }
            return;
        }
        WxLoginResult.UserInfo userInfo = loginResult.getUserInfo();
        // Missing user info sends empty name and avatar strings.
        String wxName = userInfo != null ? userInfo.getNickName() : "";
        String wxHeadImg = userInfo != null ? userInfo.getIconUrl() : "";
        api.bindWeixin(wxHeadImg, wxName, loginResult.getOpenId(), loginResult.getUnionId(), res -> onBindAccountResponse(response, res), err -> onBindAccountError(error, err));
    }

    public void onAliUserIdBound(String aliUserId) {
        // Updates only local state and only after login; otherwise the id is ignored.
        if (!TextUtils.isEmpty(aliUserId) && this.loginResult != null) {
            this.loginResult.setAliUserId(aliUserId);
            this.loginResult.setBindAliFlag(true);
            this.aliBound = true;
        }
    }

    public void updateAntiyId(String antiyId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        // error is called without a null check here, so callers must pass a listener.
        if (loginResult == null) {
            error.onErrorResponse(new VolleyError("\u672a\u767b\u9646\u3001\u6216\u767b\u9646\u5931\u8d25\u65f6\uff0c\u4e0d\u66f4\u65b0\u5b57\u6bb5"));
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("antiy_id", antiyId);
        api.updateFields(param, response, error);

    }

    public void bindWeChat(String headImg, String wxName, String openId, String unionId) {
        // Already bound by login or an earlier bind, so no request is sent.
        if (wxBound) {
            LogUtils.logi("xmscenesdk_USER", "bindWeChat : \u5df2\u7ed1\u5b9a\u8fc7");
            return;
        }
        // No caller callbacks: the result only updates the cached login state.
        api.bindWeixin(headImg, wxName, openId, unionId, this::onBindWeChatResponse, UserLoginManager::onBindWeChatError);
    }

    public long getUserInfoCtime() {
        return userInfoCtime;
    }

    public void setSecondAttributionTime(long time) {
        // 0 is ignored, so a stored second attribution time is never cleared this way.
        if (time == 0) {
            return;
        }
        secondAttributionTime = time;
        MMKV mmkv = MMKVUtils.mmkvWithID(MMKV_ID);
        mmkv.encode(USER_SECOND_ATTRIBUTION_TIME, secondAttributionTime);
    }

    public void queryWxUserInfo(Response.Listener<WxUserLoginResult> responseListener, Response.ErrorListener errorListener) {
        // The result is not cached; it goes straight to the caller.
        api.getUserInfo(response -> onQueryWxUserInfoResponse(responseListener, response), error -> onQueryWxUserInfoError(responseListener, errorListener, error));
    }

    public void updateDigitalUnionId(String digitalUnionId, Response.Listener<JSONObject> response, Response.ErrorListener error) {
        if (loginResult == null) {
            error.onErrorResponse(new VolleyError("\u672a\u767b\u9646\u3001\u6216\u767b\u9646\u5931\u8d25\u65f6\uff0c\u4e0d\u66f4\u65b0\u5b57\u6bb5"));
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("digital_union_id", digitalUnionId);
        api.updateFields(param, response, error);
    }

    /**
     * Null until a login or a binding response has been parsed.
     */
    public WxUserLoginResult getLoginResult() {
        return loginResult;
    }

    public boolean isAliBound() {
        return aliBound;
    }

    public boolean isWxBound() {
        return wxBound;
    }

    /** The logged-in user, for request headers and statistics (IUserService). */
    @Override
    public WxUserLoginResult getWxUserInfo() {
        return getLoginResult();
    }

    /** The attribution time, for the behaviours that count only within a day of it (IUserService). */
    @Override
    public long getUserAttributionTime() {
        return getAttributionTime();
    }

    /** Binds an authorized WeChat user, for the WeChat sign-in's callbacks (IUserService). */
    @Override
    public void bindWeChatInfoToAccount(WxLoginResult loginResult, Response.Listener<WxUserLoginResult> response, Response.ErrorListener error) {
        bindWeChatInfo(loginResult, response, error);
    }
}
