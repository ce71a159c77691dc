// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * One request, run by HttpUtils on a background thread through HttpURLConnection. Its callbacks
 * are posted to the main thread with the caller's message id. A GET cannot carry a body through
 * HttpURLConnection, so the body parameters of a GET are sent in its query string.
 */
public class HttpHandler<T> implements Runnable {
    private final HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final File target;
    private final boolean autoResume;
    private final int connTimeout;
    private final int soTimeout;
    private final String userAgent;
    private final RequestCallBack<T> callBack;
    private final int messageId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;

    /** target is the file to download to, or null to read the reply as a String. */
    public HttpHandler(HttpMethod method, String url, RequestParams params, File target, boolean autoResume,
                       int connTimeout, int soTimeout, String userAgent, RequestCallBack<T> callBack, int messageId) {
        this.method = method;
        this.url = url;
        this.params = params == null ? new RequestParams() : params;
        this.target = target;
        this.autoResume = autoResume;
        this.connTimeout = connTimeout;
        this.soTimeout = soTimeout;
        this.userAgent = userAgent;
        this.callBack = callBack;
        this.messageId = messageId;
    }

    /** Stops the transfer; no callback runs after this. */
    public void cancel() {
        cancelled = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        HttpURLConnection conn = null;
        try {
            String address = url;
            if (method == HttpMethod.GET && params.hasBody()) {
                address += (url.contains("?") ? "&" : "?") + params.form();
            }
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(connTimeout);
            conn.setReadTimeout(soTimeout);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            for (String[] header : params.headers) {
                conn.addRequestProperty(header[0], header[1]);
            }
            long existing = target != null && autoResume && target.exists() ? target.length() : 0;
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            if (method != HttpMethod.GET) {
                writeBody(conn);
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            Object result = target == null ? readString(conn) : readFile(conn, code == 206 ? existing : 0);
            post(() -> callBack.onSuccess(new ResponseInfo<T>((T) result), messageId));
        } catch (HttpException e) {
            fail(e);
        } catch (IOException | RuntimeException e) {
            // A RuntimeException here is a bad address, such as a port out of range or a non-http URL.
            fail(new HttpException(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        if (!params.isMultipart()) {
            byte[] form = params.form().getBytes(StandardCharsets.UTF_8);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(form.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form);
            }
            return;
        }
        String boundary = "----xUtilsBoundary" + System.nanoTime();
        List<Object> pieces = params.multipart(boundary);
        long total = 0;
        for (Object piece : pieces) {
            total += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setFixedLengthStreamingMode(total);
        long done = 0;
        try (OutputStream out = conn.getOutputStream()) {
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    try (InputStream in = new FileInputStream((File) piece)) {
                        done = copy(in, out, done, total, true);
                    }
                } else {
                    out.write((byte[]) piece);
                    done += ((byte[]) piece).length;
                }
            }
        }
    }

    private String readString(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = conn.getInputStream()) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Writes the reply to target, after its first existing bytes when the server sent a range. */
    private File readFile(HttpURLConnection conn, long existing) throws IOException {
        long length = conn.getContentLengthLong();
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target, existing > 0)) {
            copy(in, out, existing, length < 0 ? -1 : existing + length, false);
        }
        return target;
    }

    /** Copies in to out, reporting progress at most every 300 ms and at the end. */
    private long copy(InputStream in, OutputStream out, long done, long total, boolean uploading)
            throws IOException {
        byte[] buffer = new byte[8192];
        long reported = 0;
        for (int n; (n = in.read(buffer)) != -1; ) {
            if (cancelled) {
                throw new IOException("cancelled");
            }
            out.write(buffer, 0, n);
            done += n;
            if (System.currentTimeMillis() - reported >= 300) {
                reported = System.currentTimeMillis();
                progress(total, done, uploading);
            }
        }
        progress(total, done, uploading);
        return done;
    }

    private void progress(long total, long current, boolean uploading) {
        post(() -> callBack.onLoading(total, current, uploading, messageId));
    }

    private void fail(HttpException error) {
        post(() -> callBack.onFailure(error, error.getMessage(), messageId));
    }

    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!cancelled) {
                callback.run();
            }
        });
    }
}
