package com.telmeno.core;

/**
 * One rule of the ad request filter (AdLoadInterceptor): it hears a request start (reportEvent), its result
 * (reportEventWithCode), and is asked whether a new request may go out (reportEventResult: 0 lets
 * it through, a positive code blocks it).
 */
public interface AdLoadRule {
    void reportEvent(String posId, String code, String source);

    void reportEventWithCode(String posId, String code, String source, int resultCode, String message);

    int reportEventResult(String code, String source, String groupId, boolean cached, boolean forShow);
}
