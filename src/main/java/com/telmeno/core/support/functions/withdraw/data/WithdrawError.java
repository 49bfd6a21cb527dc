package com.telmeno.core.support.functions.withdraw.data;

/** Why a withdrawal failed: a code (11 for a network or server failure) and a message. */
public class WithdrawError {
    private final int code;
    private final String msg;

    /**
     * Code and message are fixed at construction.
     */
    public WithdrawError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
