package com.velvoza.oa.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.GetDataCallback;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply rules every screen rests on, over a real HTTP round trip through the xUtils stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetworkManagerTest {
    private HttpServer server;
    private final StringBuilder lastRequest = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Map<String, String> bodies = Map.of("/ok", "OK", "/nonew", "NONEWDATA", "/empty", "",
                "/array", "[1,2]", "/object", "{\"count\":7}", "/fail", "");
        server.createContext("/", exchange -> {
            lastRequest.setLength(0);
            lastRequest.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .append(" cookie=").append(exchange.getRequestHeaders().getFirst("Cookie"));
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = bodies.get(path).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/fail") ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        BaseApplication.NETWORK_ADDRESS = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseApplication.pSession = "s1";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Result implements GetDataCallback {
        JSONObject object;
        String error;
        boolean done;

        @Override
        public void onSuccess(JSONObject jsonBody) {
            object = jsonBody;
            done = true;
        }

        @Override
        public void onError(String message) {
            error = message;
            done = true;
        }
    }

    private Result post(String path) {
        Result result = new Result();
        new BaseNetworkManager(result).sendPost(path, null);
        AppDriver.waitUntil(() -> result.done);
        return result;
    }

    @Test
    public void plainRepliesAreWrappedUnderData() {
        assertEquals("OK", post("/ok").object.getString("data"));
        assertEquals("NONEWDATA", post("/nonew").object.getString("data"));
        assertEquals("nodata", post("/empty").object.getString("data"));
        assertEquals(2, post("/array").object.getJSONArray("data").size());
        assertEquals(7, post("/object").object.getIntValue("count"));
    }

    @Test
    public void postCarriesTheSessionAsFieldAndCookie() {
        post("/ok");
        assertTrue(lastRequest.toString(), lastRequest.toString().contains("P=s1"));
        assertTrue(lastRequest.toString(), lastRequest.toString().contains("cookie=PHPSESSID=s1"));
    }

    @Test
    public void serverErrorCallsOnError() {
        Result result = post("/fail");
        assertNull(result.object);
        assertTrue(result.done);
    }
}
