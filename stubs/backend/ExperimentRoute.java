package backend;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * The grouping service's experiment mark (commerce_grouping_service). It checks the request's
 * signature (prdId, deviceId, timestamp and the app's key, URL-encoded, MD5) and puts the device
 * into the experiment by a hash of its id and the experiment id: mark 1 when that hash falls
 * within the rollout percentage, else 0.
 */
public class ExperimentRoute {
    public static final String PATH = "/commerce_grouping_service/api/ad/group/experiment_mark";
    private static final String SIGN_KEY = "YOUR_AB_TEST_SIGN_KEY";
    private volatile int rolloutPercent;

    /** The share of devices (0-100) the experiment takes in; none until set. */
    public void setRolloutPercent(int rolloutPercent) {
        this.rolloutPercent = rolloutPercent;
    }

    BackendServer.Reply answer(BackendServer.Call call) throws java.io.IOException {
        try {
            return mark(call);
        } catch (Exception e) {
            throw new java.io.IOException(e);
        }
    }

    private BackendServer.Reply mark(BackendServer.Call call) throws Exception {
        JSONObject auth = new JSONObject(call.headers.get("authorization"));
        String deviceId = auth.getString("deviceId");
        String text = "prdId=" + auth.getString("prdId") + "&deviceId=" + deviceId + "&timestamp="
                + auth.getLong("timestamp") + "&key=" + SIGN_KEY;
        byte[] md5 = MessageDigest.getInstance("MD5").digest(
                URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8));
        if (!String.format("%032x", new BigInteger(1, md5)).equals(auth.getString("signature"))) {
            return new BackendServer.Reply(200, "{\"code\":401,\"success\":false,\"msg\":\"bad signature\"}");
        }
        String experimentId = new JSONObject(call.body).getJSONObject("data").getString("experimentId");
        int bucket = Math.floorMod((deviceId + "|" + experimentId).hashCode(), 100);
        JSONObject data = new JSONObject().put("experimentId", experimentId)
                .put("markNum", bucket < rolloutPercent ? 1 : 0).put("status", true);
        return new BackendServer.Reply(200, new JSONObject().put("code", 0).put("success", true)
                .put("data", data).toString());
    }
}
