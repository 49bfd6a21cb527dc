/*
 * A behavior with an id that passes its result string to a ResultCallback.
 */
package com.telmeno.core;

public interface BehaviorHandler {
    // 结果回调类型
    interface ResultCallback {

        void onResult(String jsonValue);
    }

    int getId();

    // 在这里处理逻辑
    void handle(ResultCallback callback);
}
