package com.velvoza.oa.webview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能:带JS桥的WebView
 * <p>
 * Page script reaches the app through the object {@code AndroidBridge}:
 * {@code AndroidBridge.callHandler(name, data, ticket)} runs the handler registered under name
 * on the main thread; its reply comes back as
 * {@code window.onBridgeMessage({"answers": ticket, "value": reply})} (no reply when the ticket is
 * empty or no handler has that name). The app's send(data, callback) calls
 * {@code window.onBridgeMessage({"value": data, "ticket": ticket})}, and the page answers with
 * {@code AndroidBridge.answer(ticket, reply)}.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> replies = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastTicket;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Channel(), "AndroidBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        JSONObject message = new JSONObject();
        message.put("value", data);
        if (responseCallback != null) {
            String ticket = "app" + (++lastTicket);
            replies.put(ticket, responseCallback);
            message.put("ticket", ticket);
        }
        dispatch(message);
    }

    private void dispatch(JSONObject message) {
        final String script = "window.onBridgeMessage && window.onBridgeMessage(" + message.toJSONString() + ");";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(script, null);
                } else {
                    loadUrl("javascript:" + script);
                }
            }
        });
    }

    /**
     * Called by page script on a WebView thread; the work is moved to the main thread.
     */
    public class Channel {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String ticket) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = handlers.get(name);
                    if (handler == null) {
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String reply) {
                            if (ticket != null && ticket.length() > 0) {
                                JSONObject message = new JSONObject();
                                message.put("answers", ticket);
                                message.put("value", reply);
                                dispatch(message);
                            }
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void answer(final String ticket, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = replies.remove(ticket);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
