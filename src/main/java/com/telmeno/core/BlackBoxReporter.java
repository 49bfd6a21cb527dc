/*
 * Sends a token to the indicator collection service. uploadTongdunToken builds a JSON body with
 * the event name and the token. It builds the URL from the base address, the service name and the
 * path, and posts it through SecurityNetRequest. Both listeners leave the response unused, so the
 * caller gets no result.
 */
package com.telmeno.core;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackBoxReporter extends BaseNetController {
    protected BlackBoxReporter(Context context) {
        super(context);
    }

    private String getBaseUrl(){
        // Net mode 0 selects the first base URL; any other mode selects the second.
        if(ModuleService.getService(IModuleSceneAdService.class).getNetMode() == 0) {
            return "http://commerce-test.example/";
        }else {
            return "https://indicator.example/";
        }
    }

    public void uploadTongdunToken(String token, int type) {
        JSONObject object = new JSONObject();
        try {
            // Type 1 gives event "onEvent" and any other type gives "callback"; a JSONException is
            // only printed, and the request is still sent with whatever fields were set.
            object.put("event", BlackBoxStats.eventName(type));
            object.put("tongDunToken", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = getUrl("/api/shuMei/uploadTongdun");
        SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext)
                .Url(url)
                .Json(object)
                .Method(Request.Method.POST)
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }).build();
        request.request();
    }

    @Override
    protected String getUrl(String param) {
        // Joins the base URL, this controller's service name and the path via NetSeverUtils.
        return NetSeverUtils.getUrl(getBaseUrl(), getFunName(), param);
    }

    @Override
    protected String getFunName() {
        return "publish_indicator_collect_service";
    }
}
