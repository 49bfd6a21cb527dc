package com.telmeno.core.support.functions.withdraw;

/** Gets the result of a withdrawal request. */
public interface ResultListener<T> {
    /**
     * T is the result type the request produces.
     */
    void onResult(T result);
}
