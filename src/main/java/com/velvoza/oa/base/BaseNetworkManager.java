/*
 * Sends GET and POST requests that carry the session cookie. The instance is its own xUtils
 * callback, so onSuccess turns each text reply into a JSONObject and hands it to GetDataCallback,
 * and network failures go to onError. The no-argument-timeout constructor sets 5-second timeouts;
 * the others pass their arguments to the HttpUtils constructor.
 */
package com.velvoza.oa.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.GetDataCallback;

/**
 * 网络请求管理类
 */
public class BaseNetworkManager extends RequestCallBack<String> {
	/**
	 * Filled only by initParams; sendGet and sendPost use it only when a caller passes it to
	 * sendPost.
	 */
	public RequestParams params;
	private GetDataCallback callBack;
	private HttpUtils utils;//网络请求


	public BaseNetworkManager(GetDataCallback callBack) {
		this.callBack = callBack;
		utils = new HttpUtils();
		// 5000 ms for connecting and 5000 ms for socket reads.
		utils.configTimeout(5000);
		utils.configSoTimeout(5000);
	}


	public BaseNetworkManager(GetDataCallback callBack, int connTimeout, String userAgent) {
		utils = new HttpUtils(connTimeout,userAgent);
		this.callBack = callBack;
	}

	public BaseNetworkManager(GetDataCallback callBack, String userAgent) {
		utils = new HttpUtils(userAgent);
		this.callBack = callBack;
	}

	public BaseNetworkManager(GetDataCallback callBack, int connTimeout) {
		utils = new HttpUtils(connTimeout);
		this.callBack = callBack;
	}




	/**
	 * Plain-text replies are wrapped under "data" so callers always get a JSONObject. For example,
	 * "OK" becomes {"data":"OK"}, [1,2] becomes {"data":[1,2]} and "" becomes {"data":"nodata"}.
	 * A parsing failure is reported through onError. Exceptions from callBack.onSuccess are
	 * printed only.
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo, int messageId) {
		try {
			String json = responseInfo.result;
			// 将非 JSON 对象的响应包装为 {"data": ...}
			if(json.equals("OK")||json.contains("NONEWDATA")||json.equals("NOMOREDATA")){
				json = "{\"data\":\""+json+"\"}";
			}else if(json.startsWith("[")||json.equals("[]")){
				json = "{\"data\":"+json+"}";
			}else if(json.equals("NONEWDATA*57,62")){
				json = "{\"data\":"+json+"}";
			}else if(json.equals("")||json.length()<=0){
				json = "{\"data\":\"nodata\"}";
			}else if(json.equals("OK")){
				json = "{'data':'"+json+"'}";
			}else if(json.startsWith("+OK")){
				json = "{'data':'"+json+"'}";
			}
			JSONObject object;
			try {
				object = JSON.parseObject(json);
			} catch (Exception parseError) {
				parseError.printStackTrace();
				callBack.onError(parseError.toString());
				return;
			}
			callBack.onSuccess(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(HttpException error, String msg, int messageId) {
		callBack.onError(msg);
	}


	/**
	 * 对给定的URL地址 发送GET
	 *
	 * @param url
	 */
	public void sendGet(String url) {
		// An expiry of 0 stops the GET from being answered by xUtils's HTTP cache.
		utils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addHeader("Cookie", "PHPSESSID=" + BaseApplication.pSession);
		utils.send(HttpRequest.HttpMethod.GET, BaseApplication.NETWORK_ADDRESS + url, params, this);
	}

	/**
	 * 对给定的URL地址 发送post 同时携带参数
	 * @param url
	 * @param params
	 */
	public void sendPost(String url, RequestParams params) {
		if(params == null)
			params =  new RequestParams();
		params.addBodyParameter("P", BaseApplication.pSession);
		// The lowercase header name works because HTTP header names are case-insensitive.
		params.addHeader("cookie", "PHPSESSID=" + BaseApplication.pSession);
		String targetUrl = BaseApplication.NETWORK_ADDRESS + url;
		utils.send(HttpRequest.HttpMethod.POST, targetUrl, params, this);
	}

	public void initParams(){
		this.params = new RequestParams();
	}


}
