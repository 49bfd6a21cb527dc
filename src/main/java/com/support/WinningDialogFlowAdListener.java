/*
 * Ad callbacks for the winning dialog's flow ad. A load shows the ad in the dialog and starts an
 * animation on its background view. Failure, show failure and closing each reset the dialog's ad
 * state to 0.
 */
package com.support;

import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.telmeno.core.support.R;
import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

import unnamed.SimpleAdListener;

public class WinningDialogFlowAdListener extends SimpleAdListener {
    public final GeneralWinningDialog dialog;

    public WinningDialogFlowAdListener(GeneralWinningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailed(String s) {
        Log.i("GeneralWinningDialog", "onAdFailed " + s);
        GeneralWinningDialog.updateAdState(dialog, 0);
    }

    @Override
    public void onAdShowFailed() {
        Log.i("GeneralWinningDialog", "onAdShowFailed");
        GeneralWinningDialog.updateAdState(dialog, 0);
    }

    @Override
    public void onAdClosed() {
        Log.i("GeneralWinningDialog", "onAdClosed");
        GeneralWinningDialog.updateAdState(dialog, 0);
    }

    @Override
    public void onVideoFinish() {

    }

    @Override
    public void onAdLoaded() {
        // The ad is shown only if the dialog still holds an ad worker; the background view is
        // looked up by id and must exist in the dialog layout.
        if (dialog.adWorker != null) {
            dialog.adWorker.show(dialog);
            View adBg = dialog.findViewById(R.id.sceneAdSd_ad_bg);
            adBg.setVisibility(View.VISIBLE);
            adBg.startAnimation(AnimationUtils.loadAnimation(dialog, R.anim.ssdk_ad_bg_anim));
            Log.i("GeneralWinningDialog", "onAdLoaded");
        }
    }
}
