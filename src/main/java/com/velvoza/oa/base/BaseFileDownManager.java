/*
 * Downloads one file with GET and relays progress, success and failure to a FileDownLoadCallBack.
 * The object is its own xUtils RequestCallBack, so the overridden methods below receive the
 * download's events. Call downFileGet before stopHttp, because stopHttp cancels the handler that
 * downFileGet stores.
 */
package com.velvoza.oa.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.FileDownLoadCallBack;

import java.io.File;

/**
 * 单文件下载功能封装
 */
public class BaseFileDownManager extends RequestCallBack<File> {

	private HttpUtils utils;//文件下载网络请求
	private FileDownLoadCallBack callBack;
	/**
	 * Handler of the most recent download; it is null until downFileGet runs.
	 */
	HttpHandler<File> hh;

	public BaseFileDownManager(FileDownLoadCallBack uploadCallBack) {
		callBack = uploadCallBack;
		utils = new HttpUtils();
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading, int messageId) {
		callBack.downOnLoading(total,current,isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo, int messageId) {
		callBack.downLoadSuccess(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg, int messageId) {
		// Only the exception message is passed on; the msg argument is dropped.
		callBack.downLoadError(error.getMessage());
	}




	/**
	 * The session is sent both as body parameter P and as the PHPSESSID cookie. The path is joined
	 * with "/": for example, a base address plus "files/a.pdf" becomes base + "/files/a.pdf".
	 */
	public void downFileGet(String downPath,String savePath) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("P", BaseApplication.pSession);
		params.addHeader("Cookie","PHPSESSID="+BaseApplication.pSession);
		String url = BaseApplication.NETWORK_ADDRESS+"/"+downPath;
		hh = utils.download(HttpRequest.HttpMethod.GET,url,savePath,params,this);
	}

	public void stopHttp(){
		hh.cancel();
	}



}
