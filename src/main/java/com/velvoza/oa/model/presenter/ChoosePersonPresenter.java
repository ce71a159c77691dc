/*
 * Downloads the full person list from a given URL and hands the downloaded file, with the stored
 * context, to a PullPersonThread. The manager is built with this presenter and reports back
 * through FileUploadCallBack. Only downLoadSuccess acts; success and the other callbacks do
 * nothing, and getAllPerson sets no action tag.
 */
package com.velvoza.oa.model.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.callback.FileUploadCallBack;
import com.velvoza.oa.model.network.ChoosePersonManager;
import com.velvoza.oa.model.network.impl.ChoosePersonManagerImpl;
import com.velvoza.oa.thread.PullPersonThread;

import java.io.File;

public class ChoosePersonPresenter extends BasePresenter implements FileUploadCallBack {
	
	
	private ChoosePersonManager manager;
	private Context context;

	public ChoosePersonPresenter(Context context) {
		this.context = context;
		manager = new ChoosePersonManagerImpl(this);
	}

	@Override
	protected void success(JSONObject object) throws Exception {

	}

	public void getAllPerson(String downUrl) {
		manager.getAllPerson(downUrl);
	}

	@Override
	public void uploadSuccess(String file, int messageId) {

	}

	@Override
	public void uploadError(String message, int messageId) {

	}

	@Override
	public void uploadOnLoading(long total, long current, boolean isUploading, int messageId) {

	}

	@Override
	public void downLoadSuccess(File file, int messageId) {
		// A new thread is started for each finished download, so the file work runs off the
		// callback's thread.
		new PullPersonThread(file,context).start();
	}

	@Override
	public void downLoadError(String message) {

	}

	@Override
	public void downLoadIng(long total, long current, boolean isUploading, int messageId) {

	}
}
