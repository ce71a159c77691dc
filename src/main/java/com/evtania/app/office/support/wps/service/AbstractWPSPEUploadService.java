/*
 * Base for a long-lived upload-watching service that, on creation, listens for WPS save, close and
 * key-press broadcasts and binds to the uploader service under the alias "uploader".
 * processRequest only remembers the latest request parameters and form fields. A later save
 * broadcast reads them back and, if the document has an upload or FTP destination and is not
 * read-only, forwards them to the uploader. Close broadcasts go to the subclass through
 * onReceiveCloseEvent.
 */
package com.evtania.app.office.support.wps.service;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.evtania.app.office.support.wps.receiver.DocumentActionReceiver;
import com.evtania.app.service.AppServiceGroup;
import com.evtania.app.service.BasicServiceConnector;
import com.evtania.app.support.AbstractFileService;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.uploader.FileUploader;

import java.lang.ref.WeakReference;

public abstract class AbstractWPSPEUploadService extends AbstractFileService {
	/**
	 * Held weakly, so once the Params object is collected a save broadcast finds null and uploads
	 * nothing.
	 */
	protected WeakReference<Params> mParams = null;
	protected WeakReference<CustomFields> mFields = null;
	protected AppServiceGroup serviceGroup;
	private DocumentActionReceiver documentActionReceiver = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered before serviceGroup is built, but broadcasts are delivered on
		// the main thread after onCreate returns, so the save handler sees serviceGroup set.
		registerReceivers();
		/* 普通版客户端的上传服务在初始化服务时就建立绑定关系 */
		serviceGroup = new AppServiceGroup(this, this);
		serviceGroup.addAction("RH.UPLOADER", FileUploader.class, null, "uploader");
		serviceGroup.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceivers();
		if (serviceGroup != null) {
			serviceGroup.destroy();
		}
	}

	protected abstract void onReceiveCloseEvent(String filePath);

	@Override
	public void handleMessage(String alisa, String action, Message message) {

	}

	@Override
	public void onStatusChanged(String alisa, String action, BasicServiceConnector.Status status) {
	}

	@Override
	protected void processRequest(Params p, CustomFields f, Bundle extParams) {
		mParams = new WeakReference<Params>(p);
		mFields = new WeakReference<CustomFields>(f);
	}

	// 注册广播监听
	private void registerReceivers() {

		Log.d("软航文档组件", "PE Office Register Document Events Broadcast");
		// 注册监听 WPS 广播的事件 以便实现相关逻辑
		documentActionReceiver = new DocumentActionReceiver() {

			@Override
			protected void onReceiveDocSaveBroadcast() {
				// Reads the weak reference once into a local so the value cannot be collected
				// between the null check and its use.
				final Params p = mParams == null ? null : mParams.get();
				if (null != p) {

					/* 处理自动上传 */
					if (p.getDocumentUploadAddress() == null && p.getFtpUploadingConfig() == null) {
						Log.d("RH 文档监听服务", "本地文档或没有设定上传路径");
						return;
					}

					// A read-only document with an upload target is only logged; nothing is sent.
					if ("ReadOnly".equals(p.getDocMode())) {
						Log.d("RH 文档监听服务", "文档设定了上传路径, 但是同时设定为只读，将不能保存到远端");
					} else {

						Bundle args = new Bundle();
						args.putParcelable("EDIT_FILE_PARAMS", p);
						args.putParcelable("EDIT_FILE_FORM_FIELDS", mFields.get());
						// Sends code 10992 to the uploader alias registered in onCreate, with the
						// params and whatever the fields reference holds at this moment.
						serviceGroup.sendMessage("uploader", 10992, args);
					}
				}
			}

			@Override
			protected void onReceiveDocCloseBroadcast(String filePath) {
				onReceiveCloseEvent(filePath);
			}
		};

		IntentFilter docAction = new IntentFilter();
		docAction.addAction("cn.wps.moffice.broadcast.AfterSaved");
		docAction.addAction("cn.wps.moffice.broadcast.AfterClosed");
		docAction.addAction("com.kingsoft.writer.back.key.down");
		docAction.addAction("com.kingsoft.writer.home.key.down");

		registerReceiver(documentActionReceiver, docAction);
	}

	private void unregisterReceivers() {
		if (documentActionReceiver != null) {
			// Unregistering a receiver that is not registered throws; the failure is ignored so
			// onDestroy always goes on to destroy the service group.
			try {
				unregisterReceiver(documentActionReceiver);
			} catch (Exception e) {
				
			}
		}
	}
}
