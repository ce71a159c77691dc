/*
 * Sends session-tagged requests and reports their results, keyed by request id, to one
 * FileUploadCallBack. sendPost uses this object as its callback, so the overridden methods deliver
 * the POST reply, its progress and its errors. The two download methods use their own anonymous
 * callbacks, which send file results to the download methods of the same listener.
 */
package com.velvoza.oa.base;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.FileUploadCallBack;

import java.io.File;

/**
 * 文件上传下载网络请求管理类
 */
public class BaseFileManager extends RequestCallBack<String> {
	private HttpUtils utils;//文件上传下载网络请求
	private FileUploadCallBack manager;
	public BaseFileManager(FileUploadCallBack uploadCallBack) {
		manager = uploadCallBack;
		utils = new HttpUtils();
	}




	@Override
	public void onSuccess(ResponseInfo<String> responseInfo, int messageId) {
		// The request id given to sendPost comes back as messageId, so the listener can match a
		// reply to its request.
		manager.uploadSuccess(responseInfo.result,messageId);
	}

	@Override
	public void onFailure(HttpException error, String msg, int messageId) {
		// Passes xUtils's msg text, whereas the download callbacks pass error.getMessage().
		manager.uploadError(msg,messageId);
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading, int messageId) {
		manager.uploadOnLoading(total,current,isUploading,messageId);
	}


	/**
	 * targetPath is appended to NETWORK_ADDRESS with no separator, so it must start with "/"; for
	 * example "/file/1.doc" gives base + "/file/1.doc".
	 */
	public void downFile(int id, String targetPath, String savePath, RequestParams params) {
		if(params ==null)
			params = new RequestParams();
		params.addBodyParameter("P", BaseApplication.pSession);
		params.addHeader("Cookie","PHPSESSID="+BaseApplication.pSession);
		utils.download(id, BaseApplication.NETWORK_ADDRESS + targetPath, savePath, params, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo, int messageId) {
				manager.downLoadSuccess(responseInfo.result, messageId);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading, int messageId) {
				manager.downLoadIng(total, current, isUploading,messageId);
			}

			@Override
			public void onFailure(HttpException error, String msg, int messageId) {
				// Only the message is reported; the request id is not passed to downLoadError.
				manager.downLoadError(error.getMessage());
			}
		});
	}




	/**
	 * The reply reaches this object's onSuccess, or onFailure if the request fails, tagged with
	 * id.
	 */
	public void sendPost(int id,String url, RequestParams params) {
		if(params == null)
			params =  new RequestParams();
		params.addBodyParameter("P", BaseApplication.pSession);
		params.addHeader("Cookie","PHPSESSID="+BaseApplication.pSession);
		String targetUrl = BaseApplication.NETWORK_ADDRESS + url;
		utils.send(id, HttpRequest.HttpMethod.POST, targetUrl, params, this);
	}


	/**
	 * Unlike downFile, downPath is used as the full URL with no base address added. Any file
	 * already at savePath is deleted before the request starts. No onLoading override is given
	 * here, so the listener gets no progress.
	 */
	public void downFileGet(int id,String downPath,String savePath,RequestParams params) {
		if(params == null)
			params = new RequestParams();
		File file = new File(savePath);
		if(file.exists()){
			file.delete();
		}
		params.addBodyParameter("P", BaseApplication.pSession);
		params.addHeader("Cookie","PHPSESSID="+BaseApplication.pSession);
		utils.download(id,HttpRequest.HttpMethod.GET,downPath,savePath,params,new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo, int messageId) {
				manager.downLoadSuccess(responseInfo.result,messageId);
			}

			@Override
			public void onFailure(HttpException error, String msg, int messageId) {
				manager.downLoadError(error.getMessage());
			}
		});
	}


}
