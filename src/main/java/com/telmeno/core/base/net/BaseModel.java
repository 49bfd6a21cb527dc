package com.telmeno.core.base.net;

/**
 * Base of the Gson models that RequestUtil fills: the "success" flag and the server's "code" say
 * whether the model holds data or a server refusal.
 */
public class BaseModel {
    /**
     * False and 0 when the reply lacks the fields, so such a model reads as a failure.
     */
    private boolean success;
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
