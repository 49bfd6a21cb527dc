package com.telmeno.core.base.utils.toast;

import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Android 7.1 (API 25) throws BadTokenException from the Toast's TN handler when the window token
 * is gone; this wraps that handler so the exception is caught instead of crashing the app.
 */
class Api25Toast {

    /**
     * Replaces toast.mTN.mHandler with an Api25ToastTnSafelyHandlerWarpper; any reflection failure
     * leaves the toast as it was.
     */
    static void hook(Toast toast) {
        try {
            // mTN and mHandler are private platform fields; where they lack these names,
            // NoSuchFieldException is caught and the toast stays as it was.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            // The wrapper is given the old handler, so the toast's messages still reach it.
            handlerField.set(tn, new Api25ToastTnSafelyHandlerWarpper((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
