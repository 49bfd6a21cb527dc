/*
 * Volley error callback for CustomizeWithdrawController that wraps the failure in a WithdrawError
 * with code 11 and the error message, then passes it to the controller's error listener if one is
 * set.
 */
package com.support;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.support.functions.withdraw.data.WithdrawError;

public class WithdrawErrorListener implements Response.ErrorListener {

    public final CustomizeWithdrawController controller;

    public WithdrawErrorListener(CustomizeWithdrawController controller) {
        this.controller = controller;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (controller.errorListener != null) {
            controller.errorListener.onResult(new WithdrawError(11,volleyError.getMessage()));
        }
    }
}
