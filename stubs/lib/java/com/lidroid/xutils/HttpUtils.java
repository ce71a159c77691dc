// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests and downloads files on a shared pool of background threads, one per running
 * transfer, so a long download does not hold up other calls; results reach the callback on the
 * main thread with the message id given here (0 when none is given). Downloads without a method
 * are GETs. Timeouts are 15 s unless configured.
 */
public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "HttpUtils");
        thread.setDaemon(true);
        return thread;
    });

    // 15 s is this stand-in's own choice; no caller gives a reason for a default.
    private int connTimeout = 15000;
    private int soTimeout = 15000;
    private String userAgent;

    public HttpUtils() {
    }

    public HttpUtils(int connTimeout) {
        this.connTimeout = connTimeout;
    }

    public HttpUtils(String userAgent) {
        this.userAgent = userAgent;
    }

    public HttpUtils(int connTimeout, String userAgent) {
        this.connTimeout = connTimeout;
        this.userAgent = userAgent;
    }

    public void configTimeout(int timeout) {
        connTimeout = timeout;
    }

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /**
     * Replies are never cached, so every request goes to the server, as the expiry of 0 that the
     * callers set asks.
     */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public HttpHandler<String> send(HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
        return send(0, method, url, params, callBack);
    }

    public HttpHandler<String> send(int messageId, HttpMethod method, String url, RequestParams params,
                                    RequestCallBack<String> callBack) {
        return start(method, url, params, null, false, callBack, messageId);
    }

    /** With autoResume, an existing file at target is continued with a Range request. */
    public HttpHandler<File> download(String url, String target, RequestParams params, boolean autoResume,
                                      RequestCallBack<File> callBack) {
        return start(HttpMethod.GET, url, params, new File(target), autoResume, callBack, 0);
    }

    public HttpHandler<File> download(HttpMethod method, String url, String target, RequestParams params,
                                      RequestCallBack<File> callBack) {
        return download(0, method, url, target, params, callBack);
    }

    public HttpHandler<File> download(int messageId, String url, String target, RequestParams params,
                                      RequestCallBack<File> callBack) {
        return download(messageId, HttpMethod.GET, url, target, params, callBack);
    }

    public HttpHandler<File> download(int messageId, HttpMethod method, String url, String target, RequestParams params,
                                      RequestCallBack<File> callBack) {
        return start(method, url, params, new File(target), false, callBack, messageId);
    }

    private <T> HttpHandler<T> start(HttpMethod method, String url, RequestParams params, File target,
                                     boolean autoResume, RequestCallBack<T> callBack, int messageId) {
        HttpHandler<T> handler = new HttpHandler<>(method, url, params, target, autoResume, connTimeout, soTimeout,
                userAgent, callBack, messageId);
        EXECUTOR.execute(handler);
        return handler;
    }
}
