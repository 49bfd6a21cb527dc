/*
 * Tests the OkHttp encrypted call against a local backend route that refuses an empty data object
 * with code 4001 and otherwise replies with its key count. The request helper clears the shared
 * result and idles until a success or failure arrives. The test checks the encoded body and signed
 * header, the timing record NetWatchUtil keeps per URL, the refusal path, and that older records
 * are dropped once many new URLs are watched.
 */
package com.telmeno.core.base.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.telmeno.core.base.net.IServerFunName;
import com.telmeno.core.base.net.NetSeverUtils;
import com.telmeno.core.base.net.SdkBackend;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.encode.EncodeUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import backend.SdkEnvelope;

/** The OkHttp encrypted call and its per-phase timing record. */
@RunWith(AppTestRunner.class)
public class OkhttpNetRequestTest {
    private static final String PATH = "/" + IServerFunName.COMMERCE_DATA_SERVICE + "/api/report";
    private final AtomicReference<Object> result = new AtomicReference<>();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkBackend.start();
        backend.route(PATH, SdkEnvelope.route((call, data) -> {
            if (data.length() == 0) {
                throw new SdkEnvelope.Refusal(4001, "nothing to report");
            }
            // Two keys sent give "kept": 2.
            return new JSONObject().put("kept", data.length());
        }));
    }

    @After
    public void tearDown() throws Exception {
        SdkBackend.stop(backend);
    }

    private void request(String url, JSONObject data) throws Exception {
        result.set(null);
        OkhttpNetRequest.request(RuntimeEnvironment.getApplication(), url, data, result::set, result::set);
        AppStart.idleUntil(() -> result.get() != null);
    }

    @Test
    public void encryptedCallIsTimedPhaseByPhase() throws Exception {
        String url = NetSeverUtils.getUrl(NetSeverUtils.getHost2(), IServerFunName.COMMERCE_DATA_SERVICE, "/api/report");
        request(url, new JSONObject().put("a", 1).put("b", 2));
        assertEquals(2, ((JSONObject) result.get()).getInt("kept"));
        BackendServer.Call call = backend.getCalls(PATH).get(0);
        // The body is encoded and decodes to the parameters wrapped under "data".
        assertEquals("{\"data\":{\"a\":1,\"b\":2}}", EncodeUtils.decode(call.body));
        assertTrue(new JSONObject(call.headers.get("authorization")).has("signature"));

        NetWatchBean watch = NetWatchUtil.getWatchBean(url);
        // The record's rd equals the value after "rd=" in the URL, read to the end of the string.
        assertEquals(Long.parseLong(url.substring(url.indexOf("rd=") + 3)), watch.getRequestRd());
        assertTrue(watch.getCallStart() > 0 && watch.getCallEnd() >= watch.getCallStart());
        // The whole call takes at least as long as its connect phase or its body phase.
        assertTrue(watch.getCallTake() >= watch.getConnectTake() && watch.getCallTake() >= watch.getResponseBodyTake());

        request(NetSeverUtils.getUrl(NetSeverUtils.getHost2(), IServerFunName.COMMERCE_DATA_SERVICE, "/api/report"), new JSONObject());
        // An empty data object is refused, and the failure carries the server's code.
        assertEquals(4001, ((StarbabaServerError) result.get()).getErrorCode());

        // each request URL has its own rd: old records give way instead of piling up
        for (int i = 0; i < 200; i++) {
            // Appending i makes 200 distinct URLs, each creating its own record.
            NetWatchUtil.createWatch(url + i);
        }
        assertNull(NetWatchUtil.getWatchBean(url));
    }
}
