/*
 * Holds the current login state and credentials and drives the login exchange over
 * IMSocketManager. login stores the user name and password and asks the socket manager for server
 * addresses. reqLoginMsgServer sends those stored credentials through encryptString and reports
 * the outcome as LoginEvent posts, each of which also updates loginStatus.
 */
package com.velvoza.oa.imservice.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.imservice.callback.Packetlistener;
import com.velvoza.oa.imservice.event.LoginEvent;
import com.velvoza.oa.protobuf.zzr.MyIMLoginReq;

import de.greenrobot.event.EventBus;

public class IMLoginManager extends IMManager {
	private static IMLoginManager inst = new IMLoginManager();

	public static IMLoginManager instance() {
		return inst;
	}

	private LoginEvent loginStatus = LoginEvent.NONE;
	private String loginUserName;
	private String loginPwd;
	private boolean isKickout = false;


	IMSocketManager imSocketManager = IMSocketManager.instance();


	@Override
	public void doOnStart() {

	}

	@Override
	public void reset() {
		// Clears the credentials and the kick-out flag but leaves loginStatus at its last value.
		loginUserName = null;
		isKickout = false;
		loginPwd = null;
	}

	/**
	 * Updates loginStatus before the non-sticky post, so getLoginStatus already reflects an event
	 * when subscribers receive it.
	 */
	public void triggerEvent(LoginEvent event) {
		loginStatus = event;
		EventBus.getDefault().post(event);
	}


	public void logOut() {
		reqLoginOut();
	}

	private void reqLoginOut() {
		imSocketManager.LoginOut();
	}

	public void login(JSONObject object) throws JSONException {
		loginUserName = object.getString("username");
		loginPwd = object.getString("pwd");
		imSocketManager.reqMsgServerAddrs(object);
	}

	/**
	 * 手动请求重连
	 */
	public void relogin() {
		// Reports LOGIN_AUTH_FAILED when login has not stored both a user name and a password;
		// with both present it posts nothing.
		if (TextUtils.isEmpty(loginUserName) || TextUtils.isEmpty(loginPwd)) {
			triggerEvent(LoginEvent.LOGIN_AUTH_FAILED);
		}
	}

	/**
	 * 用strKey的字节对strPass做异或混淆，出错时返回空数组
	 */
	public byte[] encryptString(String strPass, String strKey) {
		byte[] ptrKey;
		byte[] source;
		byte[] data;
		try {
			int nLength = strPass.getBytes().length;
			int nKeyLength = strKey.length();
			source = strPass.getBytes();
			ptrKey = strKey.getBytes();
			// data aliases source, so the XOR runs in place on the array returned by getBytes.
			data = source;
			for (int i = 0; i < nLength; i++) {
				for (int j = 0; j < nKeyLength; j++) {
					data[i] ^= ptrKey[j];
					// On odd i the extra j++ skips every other key byte: with a 7-byte key, even
					// positions XOR key bytes 0 to 6, and odd positions XOR only bytes 0, 2, 4 and
					// 6.
					if (i % 2 == 1)
						j++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A null strPass or strKey throws NullPointerException above and ends up here as an
			// empty result.
			data = new byte[0];
		}
		return data;
	}

	public void reqLoginMsgServer() {
		// Posted first so the status reads LOGINING while the request is in flight.
		triggerEvent(LoginEvent.LOGINING);
		if (loginPwd == null) {
			loginPwd = "";
		}
		byte[] desPwd = encryptString(loginPwd, "velvoza");
		byte[] desUserName = encryptString(loginUserName, "velvoza");
		MyIMLoginReq loginReq = new MyIMLoginReq((short) 18, 0, desUserName, desPwd, 1.0d);
		int sid = 0x01;
		int cid = 0x0103;
		imSocketManager.sendRequest(loginReq, sid, cid, new Packetlistener() {
			@Override
			public void onSuccess(Object response) {
				onLoginOk();
			}

			@Override
			public void onFaild() {
				// Failure and timeout both map to LOGIN_INNER_FAILED, so subscribers cannot tell
				// them apart.
				triggerEvent(LoginEvent.LOGIN_INNER_FAILED);
			}

			@Override
			public void onTimeout() {
				triggerEvent(LoginEvent.LOGIN_INNER_FAILED);
			}
		});
	}

	public void onLoginOk() {
		isKickout = false;
		triggerEvent(LoginEvent.LOGIN_OK);
	}

	public LoginEvent getLoginStatus() {
		return this.loginStatus;
	}

	public boolean isKickout() {
		return isKickout;
	}

}
