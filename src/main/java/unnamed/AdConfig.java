package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Ad state tied to the game screen: the activity ads show over, and whether it is in front (a
 * reward video that sends the screen to the back is still playing).
 */
public class AdConfig {
    /**
     * Created on first use; one instance for the process.
     */
    private static AdConfig instance;
    private Activity activity;
    /**
     * False until the first onResume.
     */
    private boolean resumed;

    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * The last activity attached replaces any earlier one.
     */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    /**
     * The banner refresh range from the game config's "banner_range" ("seconds,count": at most
     * count shows of one banner per that many seconds), or null when the config sets none.
     */
    public String[] getRange() {
        JSONObject config = XmManager.getInstance().fetchGameConfig(null);
        String range = config == null ? null : config.optString("banner_range", null);
        // For example, "60,3" gives {"60", "3"}. Parts are neither trimmed nor counted, so "60, 3"
        // gives " 3".
        return TextUtils.isEmpty(range) ? null : range.split(",");
    }
}
