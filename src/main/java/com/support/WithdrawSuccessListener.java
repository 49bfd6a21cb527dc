/*
 * Volley success callback for CustomizeWithdrawController: casts the response to a JSONObject and
 * passes it to the controller's success listener when one is set.
 */
package com.support;

import com.android.volley.Response;

import org.json.JSONObject;

public class WithdrawSuccessListener implements Response.Listener {

    public final CustomizeWithdrawController controller;

    public WithdrawSuccessListener(CustomizeWithdrawController controller) {
        this.controller = controller;
    }

    @Override
    public void onResponse(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        if (controller.successListener != null) {
            controller.successListener.onResult(jsonObject);
        }
    }
}
