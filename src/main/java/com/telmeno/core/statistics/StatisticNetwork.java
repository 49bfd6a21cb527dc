package com.telmeno.core.statistics;

import android.content.Context;

import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.IServerFunName;

import org.json.JSONObject;

/**
 * Sends batches of the SDK's own statistics events to the statistics service.
 */
public class StatisticNetwork extends BaseNetController {
    public StatisticNetwork(Context context) {
        super(context);
    }

    /** Posts one batch; the server answers with how many events it kept. */
    public void upload(JSONObject batch, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The path goes to the sensors host. Only Volley's listener or errorListener hears the
        // outcome; nothing is returned.
        requestBuilder().Url(getHostXmsensors("/api/sensors/batch")).Json(batch)
                .Success(listener).Fail(errorListener).build().request();
    }

    @Override
    protected String getFunName() {
        // Names the service this controller's requests belong to.
        return IServerFunName.COMMERCE_SHENCE_SERVICE;
    }
}
