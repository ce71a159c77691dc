/*
 * Receives a parsed fastjson object on success, a handler that may throw, or an error message.
 */
package com.velvoza.oa.callback;

import com.alibaba.fastjson.JSONObject;

/**
 * 数据获取的 Callback
 * 
 */
public interface GetDataCallback {

	public void onSuccess(JSONObject jsonBody)throws Exception;

	public void onError(String message);

}
