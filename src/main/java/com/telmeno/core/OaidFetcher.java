/*
 * Fetches a device OAID through the library's Main and Listener API and answers an OaidCallback
 * once, with the value, an error code or a timeout. requestOaid posts a 3-second timeout,
 * initializes the library, then 200 ms later on a global worker thread asks for the ID. Whichever
 * of the listener and the timeout runs first takes the callback and clears it, so the other one
 * calls nothing.
 */
package com.telmeno.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.telmeno.core.base.utils.log.LogUtils;
import com.telmeno.core.base.utils.thread.ThreadUtils;

public class OaidFetcher {

    private OaidCallback callback;

    private Handler timeoutHandler;
    private Runnable timeoutTask;

    public OaidFetcher(OaidCallback callback) {
        this.callback = callback;
    }


    /**
     * Uses the same instance monitor as the listener's take of the callback; a null callback means
     * an answer was already given.
     */
    private synchronized void onTimeout() {
        if (callback == null) {
            return;
        }
        // The timeout reports error code 500, while a failed reply below reports -1.
        callback.onError(500);
        LogUtils.loge(null,"获取OAID超时");
        callback = null;
    }


    public void requestOaid(final Context context, String devID) {
        // 请求超时
        // The timeout runs on the main looper 3000 ms after the request starts.
        timeoutHandler = new Handler(Looper.getMainLooper());
        timeoutHandler.postDelayed(timeoutTask = new Runnable() {
            @Override
            public void run() {
                onTimeout();
            }
        }, 3000);
        // 初始化并获取OAID
        Main.init(context, devID);
        // Both settings are applied after init and before the ID request is queued.
        Main.setConfig("pkglist", "1");
        Main.setConfig("cdlmt", "1");
        ThreadUtils.runInGlobalWorkThreadDelay(new Runnable() {
            @Override
            public void run() {
                Main.getOpenAnmsID(context, new Listener() {
                    @Override
                    public void handler(String oaid) {
                        // 移除超时处理
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(timeoutTask);
                            timeoutTask = null;
                            timeoutHandler = null;
                        }
                        // The callback is taken under the timeout's lock, so only one of the two
                        // answers.
                        final OaidCallback answer;
                        synchronized (OaidFetcher.this) {
                            answer = callback;
                            callback = null;
                        }
                        // 返回OAID
                        if (TextUtils.isEmpty(oaid) || "NA".equals(oaid) || "null".equals(oaid) || "KsZ".equals(oaid)) {
                            LogUtils.loge(null,"获取OAID失败(shumeng)：" + oaid);
                            if (answer != null) {
                                answer.onError(-1);
                            }
                        } else {
                            LogUtils.loge(null,"获取OAID成功(shumeng)：" + oaid);
                            if (answer != null) {
                                answer.onOaidAvailable(oaid);
                            }
                        }
                    }
                });
            }
        }, 200);
    }

    public interface OaidCallback {
        void onOaidAvailable(@NonNull String oaid);

        void onError(int error);
    }
}
