/*
 * Wraps another Handler so that each message it would handle is passed to it inside a try/catch,
 * printing any Exception instead of letting it escape the message loop.
 */
package com.telmeno.core.base.utils.toast;

import android.os.Handler;
import android.os.Message;

public class Api25ToastTnSafelyHandlerWarpper extends Handler {

    private Handler wrappedHandler;

    public Api25ToastTnSafelyHandlerWarpper(Handler handler) {
        this.wrappedHandler = handler;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            wrappedHandler.handleMessage(msg); //这里实际上还是原来的Handler在代为处理，仅仅在外面加了一层try...catch
        } catch (Exception e) {
            // Only Exception subclasses are caught here; an Error thrown by the wrapped handler
            // still propagates.
            e.printStackTrace();
        }
    }
}
