/*
 * Creates and shows toasts, and passes every toast it creates to Api25Toast.hook when the device
 * runs API 25 (N_MR1). makeText builds a fresh toast per call. Both showSingleToast overloads post
 * work through ThreadUtils.runInUIThread and share one lazily created static toast, setting new
 * text on it and calling show each time. The duration is fixed when that toast is first created,
 * so whichever overload runs first decides it for all later calls.
 */
package com.telmeno.core.base.utils.toast;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.telmeno.core.base.utils.thread.ThreadUtils;

public class  ToastUtils {
    /**
     * Shared by both showSingleToast overloads; it is created once and never cleared.
     */
    private static Toast singleToast;

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {//android 7.1问题
            Api25Toast.hook(toast);
        }
        return toast;
    }

    public static void showSingleToast(Context context, String text){
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // Double-checked creation under the class lock keeps two runs from each building a
                // toast and overwriting the field.
                if (singleToast == null){
                    synchronized (ToastUtils.class){
                        if (singleToast == null) {
                            // The empty text is a placeholder that setText replaces below; the
                            // application context keeps the static field from holding the caller's
                            // Context.
                            singleToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_LONG);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {//android 7.1问题
                                Api25Toast.hook(singleToast);
                            }
                        }
                    }
                }
                singleToast.setText(text);
                singleToast.show();
            }
        }, false);

    }
    public static void showSingleToast(Context context, String text, boolean longToast){
        ThreadUtils.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (singleToast == null){
                    synchronized (ToastUtils.class){
                        if (singleToast == null) {
                            // longToast only matters on this first creation; for example, calling
                            // with false after a long toast already exists still shows it with
                            // LENGTH_LONG.
                            singleToast = Toast.makeText(context.getApplicationContext(), "", longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {//android 7.1问题
                                Api25Toast.hook(singleToast);
                            }
                        }
                    }
                }
                singleToast.setText(text);
                singleToast.show();
            }
        }, false);

    }

    /**
     * Resolves the resource to a CharSequence and delegates, so the same API 25 handling applies.
     */
    public static Toast makeText(Context context, @StringRes int resId, int duration) {
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
