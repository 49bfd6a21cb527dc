package com.quavonex.hongbao.view;

import android.app.AlertDialog;
import android.content.Context;

import com.quavonex.hongbao.def.AppConfigDef;

/**
 * Debug builds only: lets the tester pick the game server before any service starts. The choices
 * are the configured game server and the review servers of the app stores.
 */
public class ChooseClientDialog {
    private final Context context;
    private ServerListener listener;

    public interface ServerListener {
        void onServerChosen(String serverUrl);
    }

    public ChooseClientDialog(Context context) {
        this.context = context;
    }

    public void setListener(ServerListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The order sets which: 0 is the game server, 1 to 4 the review servers.
        final String[] servers = {AppConfigDef.gameServerUrl, AppConfigDef.passCheckGameUrlXM,
                AppConfigDef.passCheckGameUrlHW, AppConfigDef.passCheckGameUrlOPPO, AppConfigDef.passCheckGameUrlVIVO};
        new AlertDialog.Builder(context)
                .setTitle("Server")
                .setCancelable(false)
                .setItems(servers, (dialog, which) -> {
                    if (listener != null) {
                        // The listener is read at the tap, so it may be set after show(); with
                        // none the pick is dropped.
                        listener.onServerChosen(servers[which]);
                    }
                })
                .show();
    }
}
