/*
 * Message-driven base service that handles each incoming message carrying a Params under "BUNDLE".
 * For each one it resets state, re-registers a WPS broadcast receiver on the application context
 * and rebuilds a service group bound to the uploader and document-event-watcher services. It then
 * sends an RH_CL broadcast and hands the request to the subclass's processRequest. Save broadcasts
 * forward the params to the uploader and set sendUpload, and a close broadcast reports the file
 * path and that flag to the event watcher. Every new request tears down the previous receiver and
 * service group first, so only one of each is live per instance.
 */
package com.evtania.app.office.support.wps.service;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.evtania.app.office.support.wps.receiver.DocumentActionReceiver;
import com.evtania.app.service.AbstractService;
import com.evtania.app.service.AppServiceGroup;
import com.evtania.app.service.BasicServiceConnector;
import com.evtania.app.service.ServiceListener;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.DocumentsAgent;
import com.evtania.app.support.Params;
import com.evtania.app.uploader.FileUploader;
import com.evtania.app.utils.Component;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 文件上传监听服务。用于监听 WPS 的关闭和保存事件
 */
public abstract class AbstractWPSProUploadService extends AbstractService implements ServiceListener {
	protected AppServiceGroup serviceGroup;
	protected Params mParams = null;
	protected CustomFields mFields = null;
	/**
	 * Static, so shared by every instance in the process. It is cleared at the start of each
	 * request and set after an upload message is sent, telling the event watcher whether a save
	 * was passed to the uploader during this session.
	 */
	public final static AtomicBoolean sendUpload = new AtomicBoolean(false);
	private DocumentActionReceiver documentActionReceiver = null;

	protected void onReceiveCloseEvent(String filePath) {
		Bundle args = new Bundle();
		args.putString("EDIT_FILE_PATH", filePath);
		// True only if at least one save since the last request produced an upload message.
		args.putBoolean("EDIT_FILE_MODIFIED", sendUpload.get());

		serviceGroup.sendMessage("evtWatcher", 10970, args);
	}

	@Override
	public void onDestroy() {
		unregisterReceivers();
		destroyServiceGroup();
		super.onDestroy();
	}

	@Override
	protected final void onReceiveMessage(Message message) throws RemoteException {
		// Requests are dropped without touching any state when the component is not enabled.
		if (!Component.enabled()) {
			Log.i("软航文档组件", "尚未授权移动编辑!");
			return;
		}

		Bundle args = message.getData();
		if (args == null) {
			Log.w("软航文档组件", "警告：没有提供必须的参数！");
			return;
		}

		sendUpload.set(false);

		// The bundle needs a loader that knows Params and CustomFields before getParcelable, or
		// unmarshalling the app's own classes fails.
		args.setClassLoader(Params.class.getClassLoader());

		mParams = (Params) args.getParcelable("BUNDLE");
		mFields = (CustomFields) args.getParcelable("FIELDS");

		if (mParams == null) {
			Log.w("软航文档组件", "错误：无效的参数类型！");
			return;
		}

		// Drops the receiver from a previous request before registering a new one, so repeated
		// requests do not stack receivers and fire duplicate uploads.
		unregisterReceivers();
		// 注册监听 WPS 广播的事件 以便实现相关逻辑
		registerDocumentEventsReceivers();

		// The group is rebuilt rather than reused so it always starts with only the actions from
		// registerSvcAction. Subclasses overriding that method rely on serviceGroup, which is
		// non-null only from here on.
		destroyServiceGroup();

		serviceGroup = new AppServiceGroup(this, this);
		registerSvcAction();
		rlCheck();
		processRequest(mParams, mFields, message);
	}

	protected void registerSvcAction() {
		serviceGroup.addAction("RH.UPLOADER", FileUploader.class, null, "uploader", true);
		serviceGroup.addAction("RH.DOC_EVT_WATCHER", DocumentsAgent.DocumentEvtWatcher.class, null, "evtWatcher", true);
	}

	protected void registerDocumentEventsReceivers() {
		Log.d("软航文档组件", "Pro Office Register Document Events Broadcast");
		// 注册监听 WPS 广播的事件 以便实现相关逻辑
		documentActionReceiver = new DocumentActionReceiver() {

			@Override
			protected void onReceiveDocSaveBroadcast() {
				// A save with neither an upload address nor FTP config is treated as a local
				// document and ignored.
				if (mParams.getDocumentUploadAddress() == null && mParams.getFtpUploadingConfig() == null) {
					Log.d("RH 文档监听服务", "本地文档或没有设定上传路径");
					return;
				}

				if ("ReadOnly".equals(mParams.getDocMode())) {
					Log.d("RH 文档监听服务", "文档设定了上传路径, 但是同时设定为只读，将不能保存到远端");
				} else {

					Bundle args = new Bundle();
					args.putParcelable("EDIT_FILE_PARAMS", mParams);
					args.putParcelable("EDIT_FILE_FORM_FIELDS", mFields);
					// The uploader is also told whether to delete the local file once the upload
					// completes.
					args.putBoolean("EDIT_FILE_CLEAR", mParams.isDeleteFileAfterUploadComplete());
					serviceGroup.sendMessage("uploader", 10990, args);
					sendUpload.set(true);
				}
			}

			@Override
			protected void onReceiveDocCloseBroadcast(String filePath) {

				AbstractWPSProUploadService.this.onReceiveCloseEvent(filePath);
			}
		};

		IntentFilter docAction = new IntentFilter();
		docAction.addAction("cn.wps.moffice.broadcast.AfterSaved");
		docAction.addAction("cn.wps.moffice.broadcast.AfterClosed");
		docAction.addAction("com.kingsoft.writer.back.key.down");
		docAction.addAction("com.kingsoft.writer.home.key.down");

		// Registered on the application context, so it must be unregistered on that same context,
		// as unregisterReceivers does.
		getApplicationContext().registerReceiver(documentActionReceiver, docAction);
	}

	private void unregisterReceivers() {
		if (documentActionReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(documentActionReceiver);
				// Cleared only after a successful unregister; if the call throws, the field keeps
				// the old receiver and the next call tries again.
				documentActionReceiver = null;
			} catch (Exception e) {
				
			}
		}
	}

	private void destroyServiceGroup() {
		if (serviceGroup != null) {
			serviceGroup.destroy();
			serviceGroup = null;
		}
	}

	@Override
	public void handleMessage(String alisa, String action, Message message) {

	}

	@Override
	public void onStatusChanged(String alisa, String action, BasicServiceConnector.Status status) {

	}

	protected abstract void processRequest(Params p, CustomFields f, Message message) throws RemoteException;

	// 发送 RH_CL 广播
	private void rlCheck() {
		// Any failure sending the RH_CL broadcast is swallowed so the request still reaches
		// processRequest.
		try {
			Intent intent1 = new Intent("RH_CL");
			sendBroadcast(intent1);
		} catch (Exception e) {
			
		}
	}

}
