/*
 * Runnable that sets the dialog's ad container opposite to the stored state: VISIBLE hides it with
 * GONE, and any other value shows it.
 */
package com.support;

import android.view.View;

import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

public class SetVisibilityRunnable implements Runnable {
    public final GeneralWinningDialog dialog;
    public final int state;

    public SetVisibilityRunnable(GeneralWinningDialog dialog, int state) {
        this.dialog = dialog;
        this.state = state;
    }

    @Override
    public void run() {
        dialog.adContainer.setVisibility(state == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
