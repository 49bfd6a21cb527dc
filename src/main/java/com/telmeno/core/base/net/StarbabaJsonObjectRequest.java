/*
 * Volley JSON request that sends a JSONObject body with an optional Authorization header, unzips
 * the response with FileUtil.getUnZipString and unwraps a code/msg/data envelope. When code equals
 * the success code, the data object goes to the listener. Any other code becomes a
 * StarbabaServerError and any failure becomes a ParseError, both delivered to the error listener.
 * StarbabaJsonObjectGzipRequest extends it to compress the body.
 */
package com.telmeno.core.base.net;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telmeno.core.base.utils.FileUtil;
import com.telmeno.core.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;


public class StarbabaJsonObjectRequest extends JsonObjectRequest {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_SERVER_HANDLE_ERROR = -1;
    public static final int STATUS_BUSINESS_HANDLE_ERROR = -2;
    public static final int STATUS_OVERDUE = -3;
    /**
     * Of these codes, only STATUS_SUCCESS is used in this class, as the default success code.
     */
    public static final int STATUS_REGISTER = -4;

    private int successCode = STATUS_SUCCESS;
    private String authHeader;

    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, jsonRequest, authHeader, listener, errorListener, STATUS_SUCCESS);
    }
    public StarbabaJsonObjectRequest(int method, String url, JSONObject jsonRequest, String authHeader,
                                     Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                                     int successCode) {
        super(method, url, jsonRequest, listener, errorListener);
        this.authHeader = authHeader;
        // If the auth header is JSON containing signatureD, deviceId is removed; otherwise the
        // header string is kept as it is.
        try {
            JSONObject jsonObject = new JSONObject(authHeader);
            if (jsonObject.has("signatureD")) {
                jsonObject.remove("deviceId");
                this.authHeader = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.successCode = successCode;
    }

    @Override
    public byte[] getBody() {
        // Delegates unchanged; the gzip subclass overrides this to compress the same bytes.
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A map holding only Authorization replaces the parent's headers entirely.
        if(!TextUtils.isEmpty(authHeader)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("Authorization", authHeader);
            return map;
        }
        return super.getHeaders();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        try {
            String unzip = FileUtil.getUnZipString(networkResponse.data);
            JSONObject json = new JSONObject(unzip);
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (Exception je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        LogUtils.logi("xmscenesdk_NET_REQUEST", "NetResponse : " + response);
        try {
            // A missing code reads as 0, which matches the default success code.
            int code = response.optInt("code");
            if (code == successCode) {
                // optJSONObject returns null when data is absent or not an object, so the listener
                // can receive null; for example, {"code":0,"data":[1]} delivers null.
                super.deliverResponse(response.optJSONObject("data"));
            } else {
                String message = response.optString("msg");
                StarbabaServerError error = new StarbabaServerError();
                error.setErrorCode(code);
                error.setMessage(message);
                deliverError(error);
            }
        } catch (Exception e) {
            if(LogUtils.isLogEnable()){
                e.printStackTrace();
            }
            ParseError error = new ParseError(e);
            error.setStackTrace(e.getStackTrace());
            deliverError(error);
        }
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }

}
