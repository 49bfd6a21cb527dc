package com.telmeno.core.base.net;

import com.android.volley.VolleyError;

/**
 * A reply that reached the server and came back with a non-success "code": it carries that code
 * and the server's "msg", so listeners can tell a business refusal from a transport failure.
 */
public class StarbabaServerError extends VolleyError {
    /**
     * 0 until setErrorCode is called.
     */
    private int errorCode;
    /**
     * This field shadows Throwable's message: getMessage returns only what setMessage stored, or
     * null when nothing was.
     */
    private String message;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The server's "msg" text, which NetErrorHandler shows as the toast.
     */
    @Override
    public String getMessage() {
        return message;
    }
}
