/*
 * Handles an action given as JSON whose "type" is "launch_main" by starting the main activity
 * class that AdCore has registered. It returns true for that type even when no class is
 * registered. It returns false for any other type or for unparseable data, whose exception is
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telmeno.core.adcore.core.AdCore;

import org.json.JSONObject;

public class LaunchMainHandler extends ActionHandler {
    @Override
    public boolean handle(Context context, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString("type");
            if (!TextUtils.isEmpty(type) && type.equals("launch_main")) {
                if (AdCore.getInstance() != null && AdCore.getInstance().getMainActivityClass() != null) {
                    Intent intent = new Intent(context, AdCore.getInstance().getMainActivityClass());
                    // NEW_TASK lets startActivity work when the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
