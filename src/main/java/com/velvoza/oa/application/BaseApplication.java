/*
 * Application class holding process-wide session state: static fields hold the session id, the
 * login flag and the server base address, and an instance map passes objects between screens.
 * onCreate starts IMService and then initializes JPush push notifications.
 */
package com.velvoza.oa.application;

import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.velvoza.oa.imservice.service.IMService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {


	/**
	 * Session id that the network managers send as the P body parameter and the PHPSESSID cookie.
	 */
	public static String pSession;

	public static boolean isLogin = false;
	/**
	 * Base address that the network managers put in front of every request path.
	 */
	public static String NETWORK_ADDRESS ;


	private Map<String,Object> data = new HashMap<String,Object>();



	/**
	 * A missing key, or one mapped to null, yields "" rather than null.
	 */
	public Object getData(String key){
		Object obj = data.get(key);
		return obj == null?"":obj;
	}

	public void setData(String key,Object value){
		data.put(key,value);
	}

	public void putData(String key,Object value){
		data.put(key,value);
	}
	public void removeData(String Key){
		data.remove(Key);
	}


	/**
	 * Read-once access: the entry is removed as it is returned, so a second call for the same key
	 * gets "".
	 */
	public Object getDataOnlyOne(String key){
		Object obj = data.get(key);
		data.remove(key);
		return obj == null?"":obj;
	}


	private static ExecutorService singleTaskExecutor = null;

	static {
		singleTaskExecutor = Executors.newSingleThreadExecutor();
	}




	private void startIMService() {
		Intent i = new Intent();
		i.setClass(this, IMService.class);
		startService(i);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		startIMService();
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// Limits JPush to showing at most 99 recent notifications.
		JPushInterface.setLatestNotificationNumber(this,99);
	}
}
