package com.telmeno.core.deviceActivate;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device activation and behaviour reports of the attribution service. Activation tells where this
 * install came from; behaviour results (BehaviorRegistry) belong to the logged-in user, so they
 * wait until the account login has succeeded.
 */
public class DeviceActivator {
    private static final String TAG = "xmscenesdk_ACTIVATE";
    /**
     * Made lazily; getInstance is synchronized so two threads cannot make two instances.
     */
    private static DeviceActivator instance;
    /** Results waiting for the login, by behaviour id; a newer result replaces an older one. */
    private final Map<Integer, String> pendingBehaviors = new LinkedHashMap<>();
    /**
     * Guarded by this object's lock together with pendingBehaviors; false until
     * setLoginSuccess(true).
     */
    private boolean loginSuccess;

    public static synchronized DeviceActivator getInstance() {
        if (instance == null) {
            instance = new DeviceActivator();
        }
        return instance;
    }

    /**
     * Activates this device (permission 1 when the phone state may be read, 2 when not); the
     * listener gets where the install came from.
     */
    public void activate(int permission, Response.Listener<DeviceActivateBean> success, Response.ErrorListener error) {
        JSONObject params = new JSONObject();
        try {
            // The catch only meets the checked exception of put; an int value under a fixed name
            // is accepted.
            params.put("permission", permission);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null reply gives the listener null; fastjson maps the reply's fields by name.
        post("/api/device/activate", params, data -> success.onResponse(data == null ? null
                : JSON.parseObject(data.toString(), DeviceActivateBean.class)), error);
    }

    /** Records whether the account login succeeded; on success the waiting results are sent. */
    public synchronized void setLoginSuccess(boolean success) {
        // A false login only stops direct sending; kept results stay until a later success.
        loginSuccess = success;
        if (success) {
            // Sent in the order each behaviour id was first kept (LinkedHashMap); replacing a
            // value keeps its place.
            for (Map.Entry<Integer, String> entry : pendingBehaviors.entrySet()) {
                sendBehavior(entry.getKey(), entry.getValue());
            }
            // Cleared after sending, so a second success does not send them again.
            pendingBehaviors.clear();
        }
    }

    /** Reports a behaviour's result for the user, or keeps it until the login has succeeded. */
    public synchronized void reportBehavior(int behaviorId, String result) {
        if (loginSuccess) {
            sendBehavior(behaviorId, result);
        } else {
            // put replaces an older result for the same id.
            pendingBehaviors.put(behaviorId, result);
        }
    }

    private void sendBehavior(int behaviorId, String result) {
        JSONObject params = new JSONObject();
        try {
            params.put("behaviorId", behaviorId);
            params.put("value", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed send is only logged; it is neither kept nor sent again.
        post("/api/behavior/report", params, data -> LogUtils.logi(TAG, "behavior " + behaviorId + " reported"),
                error -> LogUtils.logw(TAG, "behavior " + behaviorId + " failed: " + error.getMessage()));
    }

    /** Posts to the attribution service with the SDK's application (known once the SDK started). */
    private void post(String path, JSONObject params, Response.Listener<JSONObject> success, Response.ErrorListener error) {
        // A new Api per call, built on AdCore's application, so it needs the SDK to have started.
        new Api(AdCore.getInstance().getApplication()).post(path, params, success, error);
    }

    /** Requests to the attribution service on the base host. */
    private static class Api extends BaseNetController {
        Api(Context context) {
            super(context);
        }

        @Override
        protected String getFunName() {
            return IServerFunName.COMMERCE_ATTRIBUTION_SERVICE;
        }

        void post(String path, JSONObject params, Response.Listener<JSONObject> success, Response.ErrorListener error) {
            requestBuilder().Url(getUrl(path)).Json(params).Success(success).Fail(error)
                    .Method(Request.Method.POST).build().request();
        }
    }
}
