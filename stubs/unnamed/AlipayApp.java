package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Stand-in for the user's Alipay app (the Alipay SDK's auth task). A phone has Alipay once a user
 * is installed here (tests and the start command do it). An authorization is answered later on the
 * main looper with Alipay's result map: resultStatus 9000 and a result text with the auth code and
 * the user's id (the same id for the same user), 6001 when the user cancels, 4000 without Alipay.
 */
public class AlipayApp {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static String user;
    private static boolean declines;

    /** Installs Alipay with this user signed in; a null user uninstalls it. */
    public static void install(String userName) {
        user = userName;
        declines = false;
    }

    /** Whether the user cancels the next authorizations. */
    public static void setDeclines(boolean decline) {
        declines = decline;
    }

    /** Asks the user to authorize the app; the answer comes to the handler later. */
    public static void authorize(Activity activity, Consumer<Map<String, String>> handler) {
        Map<String, String> answer = new HashMap<>();
        if (user == null) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "Alipay is not installed");
        } else if (declines) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "user cancelled");
        } else {
            answer.put("resultStatus", "9000");
            answer.put("result", "success=true&result_code=200&auth_code=" + UUID.randomUUID().toString().replace("-", "")
                    + "&user_id=2088" + String.format("%012d", Math.abs((long) user.hashCode())));
        }
        mainHandler.post(() -> handler.accept(answer));
    }
}
