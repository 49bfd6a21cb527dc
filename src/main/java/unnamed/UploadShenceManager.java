/*
 * Process-wide singleton that sends an activity channel and other events through
 * UploadShenceNetController, and posts ShenceStateEvent values on the default EventBus to track
 * the channel upload. getInstance builds the instance once using double-checked locking on a
 * volatile field. The context from the first call is the one kept, and later contexts are ignored.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telmeno.core.base.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadShenceManager {
    private static volatile UploadShenceManager instance;
    private UploadShenceNetController api;
    private Context appContext;

    private UploadShenceManager(Context context) {
        appContext = context.getApplicationContext();
        // The net controller gets the caller's context itself, not the application context stored
        // above.
        api = new UploadShenceNetController(context);
    }

    public static UploadShenceManager getInstance(Context context) {
        if(instance == null) {
            synchronized (UploadShenceManager.class) {
                if(instance == null) {
                    instance = new UploadShenceManager(context);
                }
            }
        }
        return instance;
    }

    public void uploadActivityChannel(String channel) {
        // State 1 is posted before the request; state 2 then follows a response and state 3 an
        // error.
        EventBus.getDefault().post(new ShenceStateEvent(1));

        try{
            JSONObject body = new JSONObject();
            body.put("activity_channel", channel);

            api.requestUploadProperty(body, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    EventBus.getDefault().post(new ShenceStateEvent(2));

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    EventBus.getDefault().post(new ShenceStateEvent(3));
                }
            });
        }catch (JSONException e) {
            // If the body cannot be built, only state 1 is ever posted for this call.
            LogUtils.loge("UploadShenceController", e);
            e.printStackTrace();
        }

    }

    public void sendEvent(String event, JSONObject jsonObject) {
        // Passed straight to the controller, with no state events.
        api.uploadEvent(event,jsonObject);
    }

}
