package com.telmeno.core.deviceActivate;

import android.content.Context;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaviour reports of the attribution service (the smallest part the statistics need; the
 * account issue writes the rest).
 */
public class DeviceActivator {
    private static DeviceActivator instance;

    public static synchronized DeviceActivator getInstance() {
        if (instance == null) {
            instance = new DeviceActivator();
        }
        return instance;
    }

    /** Reports a behaviour's result for this device's user. */
    public void reportBehavior(int behaviorId, String result) {
        JSONObject params = new JSONObject();
        try {
            params.put("behaviorId", behaviorId).put("value", result);
        } catch (JSONException e) {
            return;
        }
        new Api(AdCore.getInstance().getApplication()).post(params, behaviorId);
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

        void post(JSONObject params, int behaviorId) {
            requestBuilder().Url(getUrl("/api/behavior/report")).Json(params)
                    .Fail(error -> LogUtils.logw("xmscenesdk_ACTIVATE", "behavior " + behaviorId + " failed: " + error))
                    .build().request();
        }
    }
}
