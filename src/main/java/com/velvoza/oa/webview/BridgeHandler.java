/*
 * Contract that takes a data string together with a CallBackFunction.
 */
package com.velvoza.oa.webview;

/**
 * 功能:接收bridge处理接口
 */
public interface BridgeHandler {

	void handler(String data, CallBackFunction function);

}
