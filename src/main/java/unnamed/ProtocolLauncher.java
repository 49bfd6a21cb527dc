package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * Runs a protocol, a JSON {"type":..., "param":{...}}, through the action handlers: "launch_main"
 * opens the app's main screen; "ownerJumpProtocol" opens the page its jumpProtocolStr names.
 */
public class ProtocolLauncher {
    /**
     * Tried in list order; the first handler that returns true ends the search.
     */
    private static final List<ActionHandler> HANDLERS = Arrays.asList(new LaunchMainHandler(), new OwnerJumpHandler());

    /** True when a handler performed the protocol. */
    public static boolean launch(Context context, String json) {
        for (ActionHandler handler : HANDLERS) {
            if (handler.handle(context, json)) {
                return true;
            }
        }
        // Reached only when no handler matched; the whole JSON text is logged.
        Log.i("ProtocolLauncher", "no handler for " + json);
        return false;
    }

    /** Opens the protocol's URI with whatever screen handles it. */
    static class OwnerJumpHandler extends ActionHandler {
        @Override
        public boolean handle(Context context, String data) {
            try {
                JSONObject protocol = new JSONObject(data);
                // A missing param object gives null; optString gives "" for a missing key, so both
                // fail the check below.
                String uri = protocol.optJSONObject("param") == null ? null
                        : protocol.optJSONObject("param").optString("jumpProtocolStr");
                if (!"ownerJumpProtocol".equals(protocol.optString("type")) || TextUtils.isEmpty(uri)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // Needed because the context need not be an activity, and a start from outside an
                // activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                Log.w("ProtocolLauncher", "cannot open " + data, e);
                return false;
            }
        }
    }
}
