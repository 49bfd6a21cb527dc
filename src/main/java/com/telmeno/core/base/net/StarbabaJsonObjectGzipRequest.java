/*
 * Sends the same request as StarbabaJsonObjectRequest but compresses the body with
 * FileUtil.getGZIPBytes and marks it with a Content-Encoding header. Auth handling, response
 * unzipping and envelope unwrapping are inherited.
 */
package com.telmeno.core.base.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.telmeno.core.base.utils.FileUtil;

import java.util.Map;

import org.json.JSONObject;

public class StarbabaJsonObjectGzipRequest extends StarbabaJsonObjectRequest {
    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, authHeader, listener, errorListener);
    }

    public StarbabaJsonObjectGzipRequest(int method, String url, JSONObject jsonRequest, String authHeader, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int successCode) {
        super(method, url, jsonRequest, authHeader, listener, errorListener, successCode);
    }

    @Override
    public byte[] getBody() {
        byte[] body = super.getBody();
        // The parent's JSON body bytes are compressed each time Volley asks for the body.
        return FileUtil.getGZIPBytes(body);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // Adds the encoding marker to the map the parent returns, which is the single-entry
        // Authorization map when an auth header is set.
        headers.put("Content-Encoding", "xmzip");
        return headers;
    }
}
