/*
 * Callback for several file transfers, where index tells which file an event concerns; it covers
 * download progress and success, and upload progress, error and server response text, while
 * downLoadError alone carries no index.
 */
package com.velvoza.oa.callback;

import java.io.File;

/**
 * 文件上传回调
 *
 */
public interface FileUploadCallBack {
	/**
	 * 下载的文件位置
	 * 
	 * @param index
	 */
	public void downLoadIng(long count, long current, boolean isDown, int index);

	public void downLoadError(String msg);

	public void downLoadSuccess(File f, int index);

	public void uploadSuccess(String response, int index);

	public void uploadError(String message, int index);

	public void uploadOnLoading(long count, long current, boolean isUpload,
			int index);

}
