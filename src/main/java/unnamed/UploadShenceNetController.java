package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the Shence (Sensors) relay of the statistics service: this device's user
 * properties, and single events.
 */
public class UploadShenceNetController extends BaseNetController {
    /**
     * Package-private: only code in this package creates it.
     */
    UploadShenceNetController(Context context) {
        super(context);
    }

    /** Sets properties of this device's user. */
    public void requestUploadProperty(JSONObject properties, Response.Listener<JSONObject> listener,
                                      Response.ErrorListener errorListener) throws JSONException {
        // The body wraps the properties as {"properties": {...}}; put returns the object, so the
        // calls chain.
        requestBuilder().Url(getHostXmsensors("/api/sensors/profile")).Json(new JSONObject().put("properties", properties))
                .Success(listener).Fail(errorListener).build().request();
    }

    /** Sends one event; a failure is only logged, as the relay keeps no queue. */
    public void uploadEvent(String event, JSONObject properties) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", event).put("properties", properties);
        } catch (JSONException e) {
            // A failed put drops the event with no request and no log.
            return;
        }
        // No success listener is set, so the reply is never read.
        requestBuilder().Url(getHostXmsensors("/api/sensors/event")).Json(body)
                .Fail(error -> LogUtils.loge("UploadShenceController", "event " + event + " not sent: " + error)).build().request();
    }

    @Override
    protected String getFunName() {
        // Selects the server service these requests go to.
        return IServerFunName.COMMERCE_SHENCE_SERVICE;
    }
}
