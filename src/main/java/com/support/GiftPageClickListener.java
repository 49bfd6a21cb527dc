/*
 * Click handler that builds a jump-protocol JSON command embedding the current product id from
 * AdCore and passes it to ProtocolLauncher with the dialog's application context.
 */
package com.support;

import android.view.View;

import com.telmeno.core.adcore.core.AdCore;
import com.telmeno.core.support.functions.WinningDialog.GeneralWinningDialog;

import unnamed.ProtocolLauncher;

public class GiftPageClickListener implements View.OnClickListener {
    public final GeneralWinningDialog dialog;

    public GiftPageClickListener(GeneralWinningDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // REPLACE is a placeholder in the JSON template, swapped here for the full protocol
        // string.
        String json = "{\"type\":\"ownerJumpProtocol\",\"param\":{\"jumpProtocolStr\":\"REPLACE\"}}".replace("REPLACE","rewardshop://com.example.rewardshop/web/CommonWebViewActivity?withHead=false&usePost=false&showTitle=true&htmlUrl=https%3a%2f%2frewardshop.example%2fqn%2fcommon%3ffunid%3d10%26prdid%3d"+ AdCore.getInstance().getPrdId());
        ProtocolLauncher.launch(dialog.getApplicationContext(), json);
    }
}
