package com.telmeno.core.base.net;

/**
 * Result of a request as the callers want it: the parsed value, or a message to show.
 */
public interface ICommonRequestListener<T> {
    void onSuccess(T result);

    /**
     * The message is meant to be shown to the user as it is.
     */
    void onFail(String errMsg);
}
