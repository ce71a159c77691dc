/*
 * Sends a data string, optionally with a CallBackFunction for the response.
 */
package com.velvoza.oa.webview;

public interface WebViewJavascriptBridge {
	void send(String data);
	void send(String data, CallBackFunction responseCallback);
}
