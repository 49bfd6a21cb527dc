package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the backend's statistics and risk-control services: the SDK's statistics batches,
 * the Shence relay (user properties and events), the Tongdun device-token upload, the risky
 * package list and its reports, and the signed risk indicator query. It keeps what it receives
 * and answers from what it keeps.
 */
public class StatisticsRoutes {
    public static final String BATCH = "/commerce_shence_service/api/sensors/batch";
    public static final String PROFILE = "/commerce_shence_service/api/sensors/profile";
    public static final String EVENT = "/commerce_shence_service/api/sensors/event";
    public static final String TONGDUN = "/publish_indicator_collect_service/api/shuMei/uploadTongdun";
    public static final String RISK_PACKAGES = "/commerce_attribution_service/api/risk/listPkgNames";
    public static final String RISK_UPLOAD = "/commerce_attribution_service/api/risk/uploadPkgName";
    public static final String INDICATORS = "/commerce_developer_service/api/indicator/queryIndicator";

    /** The events of the batches received: {"eventName", "params", "event_first_time"}. */
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    /** The events relayed to Shence: {"event", "properties"}. */
    public final List<JSONObject> relayed = Collections.synchronizedList(new ArrayList<>());
    /** The user properties set through the relay, merged. */
    public final Map<String, Object> profile = Collections.synchronizedMap(new HashMap<>());
    /** The device tokens uploaded, with their source: {"event", "tongDunToken"}. */
    public final List<JSONObject> tokens = Collections.synchronizedList(new ArrayList<>());
    /** The risky packages devices reported. */
    public final List<String> reportedPackages = Collections.synchronizedList(new ArrayList<>());
    /** Each device's risk indicators (code to value); an indicator not set is "0". */
    private final Map<String, Map<String, String>> indicators = Collections.synchronizedMap(new HashMap<>());

    /** The packages the service counts as risky (risk_packages.json). */
    private final JSONArray riskPackages;

    StatisticsRoutes(BackendServer backend) throws IOException {
        try {
            riskPackages = new JSONArray(text("risk_packages.json"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        backend.route(BATCH, SdkEnvelope.route((call, data) -> {
            JSONArray list = data.getJSONArray("sensorList");
            for (int i = 0; i < list.length(); i++) {
                events.add(list.getJSONObject(i));
            }
            return new JSONObject().put("count", list.length());
        }));
        backend.route(PROFILE, SdkEnvelope.route((call, data) -> {
            JSONObject properties = data.getJSONObject("properties");
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                profile.put(key, properties.get(key));
            }
            return null;
        }));
        backend.route(EVENT, SdkEnvelope.route((call, data) -> {
            relayed.add(data);
            return null;
        }));
        backend.route(TONGDUN, SdkEnvelope.route((call, data) -> {
            tokens.add(data);
            return null;
        }));
        backend.route(RISK_PACKAGES, SdkEnvelope.route((call, data) ->
                new JSONObject().put("pkgNames", riskPackages)));
        backend.route(RISK_UPLOAD, SdkEnvelope.route((call, data) -> {
            reportedPackages.add(data.getString("pkgName"));
            return null;
        }));
        backend.route(INDICATORS, call -> {
            try {
                return new BackendServer.Reply(200, indicators(new JSONObject(call.body).getJSONObject("data")).toString());
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    /** The received batch events of this name. */
    public List<JSONObject> events(String name) {
        List<JSONObject> result = new ArrayList<>();
        synchronized (events) {
            for (JSONObject event : events) {
                if (name.equals(event.optString("eventName"))) {
                    result.add(event);
                }
            }
        }
        return result;
    }

    /** Sets a device's risk indicator. */
    public void setIndicator(String deviceId, String code, String value) {
        indicators.computeIfAbsent(deviceId, id -> new HashMap<>()).put(code, value);
    }

    /**
     * Answers the asked indicators of the device, when the query carries the product's access key
     * and the HMAC-SHA1 of "prdId=..&deviceId=..&timestamp=.." under its secret key.
     */
    private JSONObject indicators(JSONObject query) throws Exception {
        JSONObject keys = new JSONObject(text("access_keys.json")).optJSONObject(query.optString("prdId"));
        String text = "prdId=" + query.optString("prdId") + "&deviceId=" + query.optString("deviceId")
                + "&timestamp=" + query.optLong("timestamp");
        if (keys == null || !keys.getString("ak").equals(query.optString("accessKey"))
                || !hmacSha1(keys.getString("sk"), text).equals(query.optString("sign"))) {
            return new JSONObject().put("code", 4001).put("success", false).put("msg", "bad signature");
        }
        Map<String, String> values = indicators.getOrDefault(query.getString("deviceId"), Collections.emptyMap());
        JSONArray codes = query.getJSONArray("indicatorCodeList");
        JSONArray data = new JSONArray();
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        for (int i = 0; i < codes.length(); i++) {
            String code = codes.getString(i);
            data.put(new JSONObject().put("indicatorCode", code).put("indicatorValue", values.getOrDefault(code, "0"))
                    .put("indicatorDate", date));
        }
        return new JSONObject().put("code", 0).put("success", true).put("msg", "").put("data", data);
    }

    private static String hmacSha1(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format(Locale.ROOT, "%02x", b));
        }
        return hex.toString();
    }

    private static String text(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get(BackendServer.DATA_DIR, name)), StandardCharsets.UTF_8);
    }
}
