/*
 * Timer task that counts down the dialog's remaining seconds: each run decrements the counter on
 * the timer thread, then posts to the dialog's handler to update the views.
 */
package com.support;

import android.view.View;

import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

import java.util.TimerTask;

public class CountdownTask extends TimerTask {
    public final GeneralWinningDialog dialog;

    public CountdownTask(GeneralWinningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.countdown--;
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // At zero the countdown text is hidden, the close button is shown and the timer is
                // cancelled, so no further ticks run.
                if (dialog.countdown <= 0) {
                    dialog.countdownText.setVisibility(View.GONE);
                    dialog.closeButton.setVisibility(View.VISIBLE);
                    dialog.countdownTimer.cancel();
                } else {
                    dialog.countdownText.setText(String.format("%ds", dialog.countdown));
                }
            }
        });
    }
}
