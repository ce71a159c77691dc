/*
 * Callback contract for one file download: the finished file, an error message, or progress.
 */
package com.velvoza.oa.callback;

import java.io.File;

/**
 * 自定义文件下载CallBack
 */
public interface FileCallBack {
	void downSuccessful(File f);

	void downError(String message);

	void downOnLoading(long count, long current, boolean isDown);
}
