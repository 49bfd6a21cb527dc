/*
 * Ad callbacks for the winning dialog's double-reward ad. Failures only log, and closing it shows
 * the dialog's next ad worker if one exists. Loading marks the ad ready and sets the double button
 * from the winning data.
 */
package com.support;

import android.util.Log;

import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

import unnamed.SimpleAdListener;

public class WinningDialogDoubleAdListener extends SimpleAdListener {
    public final GeneralWinningDialog dialog;

    public WinningDialogDoubleAdListener(GeneralWinningDialog dialog) {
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
        if (dialog.nextAdWorker != null) {
            dialog.nextAdWorker.show(dialog);
        }
    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onAdLoaded() {
        // Without winning data the load is ignored, since the double button setting comes from it.
        if (dialog.winningBean != null) {
            GeneralWinningDialog.setAdLoaded(dialog, true);
            GeneralWinningDialog.showDoubleButton(dialog, dialog.winningBean.getIsShowDoubleBtn());
            Log.i("GeneralWinningDialog", "onAdLoaded");
        }

    }
}
