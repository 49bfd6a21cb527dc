/*
 * Sends one GET to AppConfigDef.forceConfigUrl on each check and parses the reply into a
 * VersionConfig with Gson. UpdateActivity opens only when the parsed versionCode is above
 * AppGlobalData.versionCode and the game activity exists. Request errors and unparsable replies
 * are only logged.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quavonex.hongbao.AppActivity;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.data.VersionConfig;
import com.quavonex.hongbao.def.AppConfigDef;
import com.quavonex.hongbao.utils.AppLogUtils;
import com.quavonex.hongbao.view.UpdateActivity;

import okhttp3.Call;

/**
 * Reads the force-update config and, when it names a newer version than this one, opens
 * UpdateActivity with it. Without the config (offline, a bad reply) the game just goes on.
 */
public class ForceUpdateManager {
    private static ForceUpdateManager instance;

    public static ForceUpdateManager getInstance() {
        if (instance == null) {
            instance = new ForceUpdateManager();
        }
        return instance;
    }

    public void check() {
        // Without a configured URL no request is made.
        if (TextUtils.isEmpty(AppConfigDef.forceConfigUrl)) {
            return;
        }
        HttpManager.get().url(AppConfigDef.forceConfigUrl).build().execute(new ResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AppLogUtils.error("ForceUpdateManager: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                VersionConfig config;
                // Gson reports malformed JSON with a RuntimeException, which is logged here so the
                // check ends quietly.
                try {
                    config = new Gson().fromJson(response, VersionConfig.class);
                } catch (RuntimeException e) {
                    AppLogUtils.error("ForceUpdateManager: bad config " + e.getMessage());
                    return;
                }
                // An empty reply makes Gson return null. With an installed version of 11, a config
                // of 12 opens the update screen and a config of 11 does not. The activity also
                // serves as the context for the intent, so the check is skipped while it is null.
                if (config != null && config.getVersionCode() > AppGlobalData.versionCode && AppActivity.instance != null) {
                    AppActivity.instance.startActivity(new Intent(AppActivity.instance, UpdateActivity.class)
                            .putExtra(IntentKeys.VERSION_CONFIG, config));
                }
            }
        });
    }
}
