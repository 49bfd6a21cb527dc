/*
 * Sends a request through a controller's builder and turns the JSON reply into a Gson-parsed model
 * wrapped in an OptionalResult. The writer fills the request parameters. A successful reply gives
 * a model marked successful. A server error reported as the custom server error type gives a new
 * empty model with that error code and marked failed. Any other error, a parse failure or a model
 * that cannot be instantiated gives an empty result. post currently does nothing.
 */
package com.telmeno.core.base.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import unnamed.OptionalResult;
import unnamed.ValueConsumer;

public class RequestUtil {
    /**
     * A null writer gives {}. If the writer throws, the trace is printed and the partly filled
     * params are still sent.
     */
    private static JSONObject buildParams(@Nullable ValueConsumer<JSONObject> argsWriter) {
        final JSONObject params = new JSONObject();
        if (argsWriter == null) {
            return params;
        }
        try {
            argsWriter.accept(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static <T extends BaseModel> void request(BaseNetController controller, Object extras, int method, String path, final Class<T> clz,
                                                     @Nullable ValueConsumer<JSONObject> writer,
                                                     @NonNull ValueConsumer<OptionalResult<T>> callback) {
        controller.requestBuilder()
                .Url(controller.getUrl(path))
                .Json(buildParams(writer))
                .Success(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // the client side parsed data always has "success" attribute true
                            final GsonBuilder gsonBuilder = new GsonBuilder();
                            // A success without a "data" object comes as null and fills an empty model.
                            T temp = gsonBuilder.create().fromJson(response == null ? "{}" : response.toString(), clz);
                            // Set after parsing, so this overrides any success value found in the
                            // JSON.
                            temp.setSuccess(true);
                            callback.accept(OptionalResult.of(temp));
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.accept(OptionalResult.empty());
                        }
                    }
                })
                .Fail(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof StarbabaServerError) {
                            try {
                                StarbabaServerError e = (StarbabaServerError) error;
                                // Needs an accessible no-argument constructor. If either caught
                                // exception occurs, execution falls through to the empty result
                                // below, so the callback is still called exactly once.
                                T temp = clz.newInstance();
                                temp.setCode(e.getErrorCode());
                                temp.setSuccess(false);

                                callback.accept(OptionalResult.of(temp));
                                return;
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.accept(OptionalResult.empty());
                    }
                })
                .Method(method)
                .build().request();
    }

    public static <T> void post(Object extras, String path, final Class<T> clz, ValueConsumer<JSONObject> argsWriter, ValueConsumer<OptionalResult<T>> callback) {

    }
}
