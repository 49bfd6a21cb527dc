/*
 * Shows a short toast describing a network failure and reports whether the error was a Volley
 * error. The text comes from the error type, else the caller's tips, else a generic network-error
 * string. The toast is shown directly on the main thread or posted there from any other thread.
 */
package com.telmeno.core.base.net;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.telmeno.core.base.R;
import com.telmeno.core.base.utils.thread.ThreadUtils;
import com.telmeno.core.base.utils.toast.ToastUtils;

public class NetErrorHandler {

    public static boolean handleNetError(Context context, Object err) {
        // Anything that is not an Exception, including null, becomes null, which yields the
        // generic text and a false result.
        return handleNetError(context, (err != null && err instanceof Exception ? (Exception) err : null), null);
    }

    public static boolean handleNetError(Context context, Exception err) {
        return handleNetError(context, err, null);
    }

    public static boolean handleNetError(final Context context, Exception err, String errTips) {
        boolean handled = false;
        // With no context, nothing is shown and false is returned.
        if (context == null) return handled;
        String text = errTips;
        if (err != null && err instanceof VolleyError) {
            // Checked first, so this type's own message wins over the generic ServerError text if
            // it also matches a later branch; a null or blank message falls back to the generic
            // string below.
            if (err instanceof StarbabaServerError) {
                text = ((StarbabaServerError) err).getMessage();
            } else if (err instanceof TimeoutError) {
                text = context.getString(R.string.ssdk_network_error_timeout_tips);
            } else if (err instanceof ServerError) {
                text = context.getString(R.string.ssdk_network_error_server_error_tips);
            } else if (err instanceof ParseError) {
                text = context.getString(R.string.ssdk_network_error_parse_error_tips);
            } else if (err instanceof NetworkError) {
                text = context.getString(R.string.ssdk_net_work_error);
            } else if (err instanceof AuthFailureError) {
                text = context.getString(R.string.ssdk_net_work_error);
            } else {
                text = context.getString(R.string.ssdk_net_work_error);
            }
            handled = true;

        }

        // Example: a plain IOException with errTips of two spaces ends here as whitespace, so the
        // generic string is shown and false is returned.
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            text = context.getString(R.string.ssdk_net_work_error);
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastUtils.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            final String text1 = text;
            ThreadUtils.runInUIThread(new Runnable() {

                @Override
                public void run() {
                    if (context != null) {
                        ToastUtils.makeText(context, text1, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return handled;
    }
}
