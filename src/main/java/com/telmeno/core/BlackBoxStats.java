/*
 * Builds JSON payloads for token statistics and passes them to AdCore.trackEvent. eventName turns
 * the numeric type into the event label used when the token is uploaded.
 */
package com.telmeno.core;

import com.telmeno.core.adcore.core.AdCore;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackBoxStats {
    public static void logBlackboxAttribution(boolean getBlack, int type, long duration) {
        JSONObject object = new JSONObject();
        try {
            // A failed put only prints its exception; the event is still tracked with the fields
            // set so far.
            object.put("attribution_get_blackbox", getBlack);
            object.put("type_tongdun", type);
            object.put("duration_tongdun", duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCore.trackEvent("tongdun_attribution", object);
    }

    public static void logTokenRequest(boolean isAsync, long duration, int type){
        JSONObject object = new JSONObject();
        try {
            object.put("duration_tongdun", duration);
            object.put("type_tongdun", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdCore.trackEvent("get_tongdun_token", object);
    }

    public static String eventName(int type){
        // 1 maps to "onEvent"; 0, 2 or any other value maps to "callback".
        return type == 1 ? "onEvent" : "callback";
    }

}
