/*
 * Tests the SDK's Volley-based requests against a local backend whose coin route, set up per test,
 * keeps a running balance and refuses negative amounts with code 5001. Each request hands either
 * its success payload or its error to the shared result holder; helpers clear it first and then
 * idle until it is filled. The tests cover the signed plain call and its header, error-to-toast
 * mapping, the encrypted call, string, gzip and array requests, and the generic post/get that fill
 * a model.
 */
package com.telmeno.core.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.net.JsonArrayNetRequest;
import backend.BackendServer;
import backend.SdkEnvelope;
import unnamed.OptionalResult;

/** The Volley requests of the SDK against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class NetRequestTest {
    /**
     * The path the server sees: the service name, then the API path; both CoinController.getUrl
     * and NetSeverUtils.getUrl with this service reach it.
     */
    private static final String COIN_PATH = "/" + IServerFunName.COMMERCE_COIN_SERVICE + "/api/coin/add";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds either the success payload or the failure object, whichever callback fires first.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();
    private BackendServer backend;

    /** A controller as the coin service's: adds coins, the server keeps the balance. */
    static class CoinController extends BaseNetController {
        CoinController(Context context) {
            super(context);
        }

        @Override
        protected String getFunName() {
            // Supplies the service segment that BaseNetController builds its URLs from.
            return IServerFunName.COMMERCE_COIN_SERVICE;
        }
    }

    /** The model the generic get/post fill. */
    public static class Coin extends BaseModel {
        /**
         * Filled from the reply's data object by the generic get and post.
         */
        int coin;
    }

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        // A new balance per test, as setUp runs before each one: in the generic test -5 is refused
        // and 7 then gives 7.
        AtomicInteger balance = new AtomicInteger();
        backend.route(COIN_PATH, SdkEnvelope.route((call, data) -> {
            if (data.optInt("coin") < 0) {
                throw new SdkEnvelope.Refusal(5001, "coin must not be negative");
            }
            return new JSONObject().put("coin", balance.addAndGet(data.optInt("coin")));
        }));
    }

    @After
    public void tearDown() throws Exception {
        SdkBackend.stop(backend);
    }

    private void await() throws InterruptedException {
        AppStart.idleUntil(() -> result.get() != null);
    }

    private void addCoin(int coin) throws Exception {
        // Without clearing, await would return at once with the previous call's result.
        result.set(null);
        CoinController controller = new CoinController(context);
        controller.requestBuilder().Url(controller.getUrl("/api/coin/add")).Json(new JSONObject().put("coin", coin))
                .Success(result::set).Fail(result::set).build().request();
        await();
    }

    @Test
    public void signedCallGivesDataOrServerErrorAndToasts() throws Exception {
        addCoin(3);
        assertEquals(3, ((JSONObject) result.get()).getInt("coin"));
        // The authorization header is itself a JSON object carrying the product id, the package
        // name, a timestamp and two signatures.
        JSONObject head = new JSONObject(backend.getCalls(COIN_PATH).get(0).headers.get("authorization"));
        assertEquals("1001", head.getString("prdId"));
        assertEquals(context.getPackageName(), head.getString("pkgName"));
        assertTrue(head.getLong("timestamp") > 0);
        assertEquals(64, head.getString("signature").length());
        assertTrue(head.getString("akSign"), head.getString("akSign").matches("[0-9A-F]{40}"));
        // The request parameters travel wrapped under "data".
        assertEquals("{\"data\":{\"coin\":3}}", backend.getCalls(COIN_PATH).get(0).body);

        addCoin(-1);
        // A refusal reaches the fail callback as a StarbabaServerError carrying the server's code,
        // and handleNetError toasts the server's message.
        StarbabaServerError error = (StarbabaServerError) result.get();
        assertEquals(5001, error.getErrorCode());
        assertTrue(NetErrorHandler.handleNetError(context, error));
        assertEquals("coin must not be negative", ShadowToast.getTextOfLatestToast());

        backend.setDown(true);
        addCoin(1);
        // With the backend down, the failure arrives as Volley's ServerError instead of a server
        // error code.
        assertTrue(result.get() instanceof ServerError);
    }

    @Test
    public void errorKindsToastTheirTips() throws Exception {
        // Each Volley error kind maps to its own tip; a plain VolleyError gets the same tip as
        // NetworkError.
        VolleyError[] errors = {new TimeoutError(), new ServerError(), new ParseError(), new NetworkError(), new VolleyError()};
        String[] tips = {"网络请求超时，请稍后重试", "服务器开小差了，请稍后重试", "数据解析出错，请稍后重试", "网络异常，请检查网络后重试",
                "网络异常，请检查网络后重试"};
        for (int i = 0; i < errors.length; i++) {
            assertTrue(NetErrorHandler.handleNetError(context, errors[i]));
            assertEquals(tips[i], ShadowToast.getTextOfLatestToast());
        }
        // An error that is not a Volley error gives false but still toasts the fallback text
        // passed in.
        assertFalse(NetErrorHandler.handleNetError(context, new IllegalStateException(), "稍后再试"));
        assertEquals("稍后再试", ShadowToast.getTextOfLatestToast());
        // off the main thread the toast is posted to it
        Thread worker = new Thread(() -> NetErrorHandler.handleNetError(context, new TimeoutError()));
        worker.start();
        worker.join();
        // Runs the toast the worker thread posted to the main looper.
        AppStart.idle();
        assertEquals(tips[0], ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void encryptedCallEncodesBodyAndDecodesReply() throws Exception {
        SecurityNetRequest.requestBuilder(context).Url(NetSeverUtils.getUrl(NetSeverUtils.getHost2(),
                        IServerFunName.COMMERCE_COIN_SERVICE, "/api/coin/add"))
                .Json(new JSONObject().put("coin", 2)).Success(result::set).Fail(result::set).build().request();
        await();
        assertEquals(2, ((JSONObject) result.get()).getInt("coin"));
        String body = backend.getCalls(COIN_PATH).get(0).body;
        // The encrypted body is not plain JSON, yet decodes to the same envelope the plain call
        // sends.
        assertFalse(body.startsWith("{"));
        assertEquals("{\"data\":{\"coin\":2}}", EncodeUtils.decode(body));

        // a success without "data" gives an empty object
        backend.route("/empty", SdkEnvelope.route((call, data) -> null));
        result.set(null);
        SecurityNetRequest.requestBuilder(context).Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), "", "empty"))
                .Success(result::set).Fail(result::set).build().request();
        await();
        // The empty route returns no data, and the success callback gets an object with no keys.
        assertEquals(0, ((JSONObject) result.get()).length());
    }

    @Test
    public void stringGzipAndArrayRequests() throws Exception {
        // The route echoes the rd query value, which NetSeverUtils.getUrl puts in every URL, so
        // the string reply can be matched against the URL.
        backend.route("/time", call -> new BackendServer.Reply(200, "时间 " + call.query.split("rd=")[1]));
        String url = NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), "", "time");
        GETNetRequest.requestBuilder(context).Url(url).Success(result::set).Fail(result::set).build().request();
        await();
        assertEquals("时间 " + url.split("rd=")[1], result.get());

        result.set(null);
        // The header is built by hand with a fixed timestamp of 1 and signed over its own fields.
        JSONObject head = NetSeverUtils.getPheadJson(context).put("timestamp", 1L);
        head.put("signature", EncodeUtils.sign(head));
        NetWorker.getRequestQueue(context).add(new StarbabaJsonObjectGzipRequest(Request.Method.POST,
                NetSeverUtils.getUrl(NetSeverUtils.getHost2(), IServerFunName.COMMERCE_COIN_SERVICE, "/api/coin/add"),
                new JSONObject().put("data", new JSONObject().put("coin", 4)), head.toString(), result::set, result::set));
        await();
        assertEquals(4, ((JSONObject) result.get()).getInt("coin"));
        // The gzip request marks its body with this content encoding.
        assertEquals("xmzip", backend.getCalls(COIN_PATH).get(0).headers.get("content-encoding"));

        // Replies with the array [n, 2n], so n = 5 gives [5,10].
        backend.route("/list", SdkEnvelope.route((call, data) -> new JSONArray().put(data.getInt("n")).put(data.getInt("n") * 2)));
        result.set(null);
        new JsonArrayNetRequest.JsonArrayNetRequestBuilder(context, NetWorker.getRequestQueue(context))
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), "", "list")).Json(new JSONObject().put("n", 5))
                .Success(result::set).Fail(result::set).build().request();
        await();
        assertEquals("[5,10]", result.get().toString());
    }

    @Test
    public void genericPostAndGetFillTheModelOnce() throws Exception {
        CoinController controller = new CoinController(context);
        List<OptionalResult<Coin>> results = new ArrayList<>();
        // JSONObject.put declares a checked exception, so the lambda rethrows it unchecked.
        controller.post(null, "/api/coin/add", Coin.class, params -> {
            try {
                params.put("coin", -5);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, results::add);
        AppStart.idleUntil(() -> !results.isEmpty());
        // The extra idle gives a second callback the chance to arrive, so the size check proves
        // the result is delivered once.
        AppStart.idle();
        assertEquals(1, results.size());
        assertFalse(results.get(0).get().isSuccess());
        assertEquals(5001, results.get(0).get().getCode());

        results.clear();
        controller.post(null, "/api/coin/add", Coin.class, params -> {
            try {
                params.put("coin", 7);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, results::add);
        AppStart.idleUntil(() -> !results.isEmpty());
        assertTrue(results.get(0).get().isSuccess());
        assertEquals(7, results.get(0).get().coin);

        results.clear();
        controller.get(null, "/api/coin/add", Coin.class, null, results::add);
        AppStart.idleUntil(() -> !results.isEmpty());
        // Calls so far are the refused -5, the accepted 7 and this GET, so it is the third
        // recorded.
        assertEquals("GET", backend.getCalls(COIN_PATH).get(2).method);
        // The GET sends no coin, so optInt gives 0 and the balance stays at 7.
        assertEquals(7, results.get(0).get().coin);
        assertNotEquals(0, results.get(0).get().coin);

        // a success without "data" is still a success
        backend.route("/" + IServerFunName.COMMERCE_COIN_SERVICE + "/api/none", SdkEnvelope.route((call, data) -> null));
        results.clear();
        controller.post(null, "/api/none", Coin.class, null, results::add);
        AppStart.idleUntil(() -> !results.isEmpty());
        // An empty data reply still yields a present model marked as success.
        assertTrue(results.get(0).isPresent() && results.get(0).get().isSuccess());
    }
}
