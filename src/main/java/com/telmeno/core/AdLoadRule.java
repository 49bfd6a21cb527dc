package com.telmeno.core;

/**
 * One rule of the ad load filter (AdLoadInterceptor): it hears a request start (onRequest), its
 * result (onResult), and is asked whether a new request may go out (intercept: 0 lets it through, a
 * positive code blocks it).
 */
public interface AdLoadRule {
    void onRequest(String posId, String code, String source);

    void onResult(String posId, String code, String source, int resultCode, String message);

    /**
     * code is the same value onResult receives, so a rule can key its state by it.
     */
    int intercept(String code, String source, String groupId, boolean cached, boolean forShow);
}
