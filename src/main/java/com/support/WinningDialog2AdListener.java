/*
 * Ad callbacks for the second winning dialog. Failures only log, and closing the ad finishes the
 * dialog. A loaded ad marks the dialog as ad-ready and shows or hides its double button according
 * to the dialog's own setting.
 */
package com.support;

import android.util.Log;

import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog2;

import unnamed.SimpleAdListener;

public class WinningDialog2AdListener extends SimpleAdListener {
    public final GeneralWinningDialog2 dialog;

    public WinningDialog2AdListener(GeneralWinningDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailed(String s) {
        Log.i("GeneralWinningDialog", "onAdFailed " + s);
    }

    @Override
    public void onAdShowFailed() {
        Log.i("GeneralWinningDialog", "onAdShowFailed");

    }

    @Override
    public void onAdClosed() {
        Log.i("GeneralWinningDialog", "onAdClosed");
        dialog.finish();
    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onAdLoaded() {
        GeneralWinningDialog2.setAdLoaded(dialog, true);
        GeneralWinningDialog2.showDoubleButton(dialog, dialog.isShowDoubleBtn());
        if (dialog.adShown) {
        }
    }
}
