/*
 * Download callback that starts a download from a URL to a path, then reports progress, failure or
 * the finished file.
 */
package com.velvoza.oa.callback;

import java.io.File;

/**
 * 下载文件回调
 */
public interface FileDownLoadCallBack {
	public void downFile(String url, String filePath);

	public void downLoadError(String msg);

	public void downLoadSuccess(File f);

	public void downOnLoading(long count, long current, boolean isDown);
}
