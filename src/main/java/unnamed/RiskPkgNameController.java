/*
 * Sends two POST requests to the risk service through SecurityNetRequest. One fetches package
 * names with an empty JSON body and hands the response, converted to a string, to the caller's
 * listener. The other uploads a single package name and sets no success or failure listener, so
 * callers cannot learn its outcome. Both build their URLs through getUrl, which joins the SDK
 * host, the function name from getFunName and the API path.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.telmeno.core.base.net.BaseNetController;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SecurityNetRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 风控包名相关请求
 */
public class RiskPkgNameController extends BaseNetController {

    public RiskPkgNameController(Context context) {
        super(context);
    }



    public void fetchPkgNames(final Response.Listener<String> listener, Response.ErrorListener errorListener) {
        String url = getUrl("/api/risk/listPkgNames");
        final SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext)
                .Url(url)
                .Json(new JSONObject())
                .Success(object -> listener.onResponse(object.toString()))
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build();
        request.request();
    }

    public void uploadPkgName(String pkgName){
        String url = getUrl("/api/risk/uploadPkgName");
        JSONObject obj = new JSONObject();
        try {
            obj.put("pkgName",pkgName);
        } catch (JSONException e) {
            // A failed put is only logged; the request is still sent with whatever obj holds.
            e.printStackTrace();
        }

        final SecurityNetRequest request = SecurityNetRequest.requestBuilder(mContext)
                .Url(url)
                .Json(obj)
                .Method(Request.Method.POST)
                .build();
        request.request();
    }

    @Override
    protected String getUrl(String uri) {
        // For example, the fetch call passes "/api/risk/listPkgNames" along with the host and the
        // function name below.
        return NetSeverUtils.getUrl(NetSeverUtils.getHostSdkYingzhong(), getFunName(), uri);
    }

    /**
     * @return the function name for this request
     */
    @Override
    protected String getFunName() {
        return "commerce_attribution_service";
    }
}
