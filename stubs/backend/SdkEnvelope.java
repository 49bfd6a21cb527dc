package backend;

import com.telmeno.core.encode.AESUtils;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the request envelope of the SDK's backend services (the hosts NetSeverUtils picks).
 * It checks the Authorization header (signature, and accessKey/akSign when sent, against the keys
 * the server issued in access_keys.json), reads the body as plain {"data":..} JSON or as an
 * EncodeUtils-encoded one, and answers {"code","msg","data"}, encoded when the request was. The app
 * reaches it through the JVM's proxy settings (proxy()) with the SDK's test net mode, whose hosts
 * are plain http.
 */
public final class SdkEnvelope {
    private SdkEnvelope() {
    }

    /** A business refusal: answered as {"code":code,"msg":msg}. */
    public static class Refusal extends Exception {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Computes the "data" of a reply (null for none) from the request's "data". */
    public interface Handler {
        Object answer(BackendServer.Call call, JSONObject data) throws Refusal, JSONException;
    }

    /** Routes every plain-http request of this JVM (Volley's HurlStack, OkHttp) through the server. */
    public static void proxy(BackendServer backend) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
    }

    public static void unproxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** A route that unwraps the envelope, runs the handler and wraps its answer. */
    public static BackendServer.Route route(Handler handler) {
        return call -> {
            boolean encoded = !call.body.trim().isEmpty() && !call.body.trim().startsWith("{");
            String reply;
            try {
                if (!authorized(call.headers.get("authorization"))) {
                    return new BackendServer.Reply(401, "unauthorized");
                }
                String text = encoded ? EncodeUtils.decode(call.body) : call.body;
                JSONObject data = text.trim().isEmpty() ? null : new JSONObject(text).optJSONObject("data");
                try {
                    reply = new JSONObject().put("code", 0).put("msg", "")
                            .putOpt("data", handler.answer(call, data == null ? new JSONObject() : data)).toString();
                } catch (Refusal refusal) {
                    reply = new JSONObject().put("code", refusal.code).put("msg", refusal.getMessage()).toString();
                }
            } catch (Exception e) {
                return new BackendServer.Reply(400, "bad request: " + e);
            }
            return new BackendServer.Reply(200, encoded ? EncodeUtils.encode(reply) : reply);
        };
    }

    /**
     * The header's signature must match its other fields; accessKey and akSign, when sent, must be
     * the product's issued key and the HMAC-SHA1 of "prdId=..&deviceId=..&timestamp=.." under its
     * secret key.
     */
    static boolean authorized(String header) throws Exception {
        if (header == null) {
            return false;
        }
        JSONObject head = new JSONObject(header);
        String signature = (String) head.remove("signature");
        String accessKey = (String) head.remove("accessKey");
        String akSign = (String) head.remove("akSign");
        if (signature == null || !(signature.equals(EncodeUtils.sign(head)) || signature.equals(EncodeUtils.signOpen(head)))) {
            return false;
        }
        if (accessKey == null && akSign == null) {
            return true;
        }
        JSONObject keys = new JSONObject(new String(Files.readAllBytes(Paths.get(BackendServer.DATA_DIR, "access_keys.json")),
                StandardCharsets.UTF_8)).optJSONObject(head.optString("prdId"));
        if (keys == null || accessKey == null || !keys.getString("ak").equals(AESUtils.decrypt(accessKey))) {
            return false;
        }
        String text = "prdId=" + head.optString("prdId") + "&deviceId=" + AESUtils.decrypt(head.optString("signatureD"))
                + "&timestamp=" + head.optLong("timestamp");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keys.getString("sk").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ROOT, "%02X", b));
        }
        return hex.toString().equals(akSign);
    }
}
