/*
 * Single-method callback that receives its string result through onCallBack.
 */
package com.velvoza.oa.webview;

public interface CallBackFunction {
	void onCallBack(String data);
}
