/*
 * Runs a listener's onSuccess or onFail on the UI thread through ThreadUtils.runInUIThread, and
 * quietly skips the call when the listener is null.
 */
package com.telmeno.core.base.net;

import com.telmeno.core.base.utils.thread.ThreadUtils;

public class NetRequestNotify {

    public static  <T> void success(ICommonRequestListener<T> listener , T result){
        if (listener != null){
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
    }

    /**
     * Takes the raw listener type because only a message string is passed on, so no result type
     * needs to match.
     */
    public static  void error(ICommonRequestListener listener , String msg){
        if (listener != null){
            ThreadUtils.runInUIThread(new Runnable() {
                @Override
                public void run() {
                    listener.onFail(msg);
                }
            });
        }
    }

}
