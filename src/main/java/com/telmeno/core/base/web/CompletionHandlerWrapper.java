package com.telmeno.core.base.web;

/** Answers a page's asynchronous JS call (DSBridge's CompletionHandler) with its result text. */
public interface CompletionHandlerWrapper {
    /**
     * Passes the result text to the page as the answer to its call.
     */
    void complete(String result);
}
