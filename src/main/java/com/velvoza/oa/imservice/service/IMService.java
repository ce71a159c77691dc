/*
 * Drives the IM managers through the lifetime of an Android service that can be both started and
 * bound. onStartCommand hands the application context to each manager. LoginEvent values posted on
 * the default EventBus trigger either the post-login steps or a full reset, and onDestroy performs
 * the same reset. Clients bind to get the service instance and read four of the managers through
 * its getters.
 */
package com.velvoza.oa.imservice.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velvoza.oa.imservice.event.LoginEvent;
import com.velvoza.oa.imservice.manager.IMDiscManager;
import com.velvoza.oa.imservice.manager.IMGroupManager;
import com.velvoza.oa.imservice.manager.IMHeartBeatManager;
import com.velvoza.oa.imservice.manager.IMLoginManager;
import com.velvoza.oa.imservice.manager.IMMessageManager;
import com.velvoza.oa.imservice.manager.IMReconnectManager;
import com.velvoza.oa.imservice.manager.IMSocketManager;

import de.greenrobot.event.EventBus;

public class IMService extends Service {
	/**
	 * onBind always returns this one binder, so every client that binds gets the same object, and
	 * it hands back this service instance.
	 */
	private IMServiceBinder binder = new IMServiceBinder();
	// 所有的管理类
	private IMSocketManager socketMgr = IMSocketManager.instance();
	private IMLoginManager loginMgr = IMLoginManager.instance();
	private IMGroupManager groupMgr = IMGroupManager.instance();
	private IMMessageManager messageMgr = IMMessageManager.instance();
	private IMReconnectManager reconnectMgr = IMReconnectManager.instance();
	private IMHeartBeatManager heartBeatManager = IMHeartBeatManager.instance();
	private IMDiscManager discManager = IMDiscManager.instance();

	/**
	 * 具体的IMService
	 * 
	 */
	public class IMServiceBinder extends Binder {
		public IMService getService() {
			return IMService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	/**
	 * 首次创建时
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// In greenrobot EventBus 2 the second argument is a priority, so at 10 this subscriber
		// receives events ahead of lower-priority subscribers. Events reach onEvent(LoginEvent)
		// through the onEvent naming convention.
		EventBus.getDefault().register(this, 10);
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		// Unregistering before the reset keeps a LoginEvent from being delivered while the
		// managers are being cleared.
		EventBus.getDefault().unregister(this);
		handleLoginout();
		super.onDestroy();
	}

	/**
	 * 监听登录消息
	 */
	public void onEvent(LoginEvent event) {

		// Only LOGIN_OK and LOGIN_OUT do anything. Any other LoginEvent value falls through the
		// switch and is ignored.
		switch (event) {
		case LOGIN_OK:
			onNormalLoginOk();
			break;
		case LOGIN_OUT:
			handleLoginout();
			break;
		}
	}

	/**
	 * 启动各管理类，服务被系统杀死后不自动重启
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		/**
		 * 启动socket初始化状态
		 */
		Context ctx = getApplicationContext();
		// This runs on every startService call, so a manager's onStartIMManager can be called more
		// than once in one service lifetime.
		socketMgr.onStartIMManager(ctx);
		loginMgr.onStartIMManager(ctx);
		messageMgr.onStartIMManager(ctx);
		discManager.onStartIMManager(ctx);
		groupMgr.onStartIMManager(ctx);
		reconnectMgr.onStartIMManager(ctx);
		heartBeatManager.onStartIMManager(ctx);
		// With START_NOT_STICKY, the system does not recreate the service after killing it until
		// something starts it again.
		return Service.START_NOT_STICKY;
	}

	/**
	 * 登录成功后初始化的管理类
	 */
	private void onNormalLoginOk() {
		// Reconnect state is updated first, then the message and heartbeat modules start their
		// post-login work.
		reconnectMgr.onNormalLoginOk();
		
		messageMgr.onLoginSuccess();// 消息模块
		heartBeatManager.onloginNetSuccess();

	}

	/**
	 * 在此处做数据清除工作
	 */
	private void handleLoginout() {
		// Resets all seven managers in the same order that onStartCommand starts them. It then
		// drops every sticky event, so later subscribers do not receive stale state.
		socketMgr.reset();
		loginMgr.reset();
		messageMgr.reset();
		discManager.reset();
		groupMgr.reset();
		reconnectMgr.reset();
		heartBeatManager.reset();
		EventBus.getDefault().removeAllStickyEvents();
	}

	/**
	 * 任务被移除时停止服务
	 */
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		// Stopping leads to onDestroy once no client is still bound, and onDestroy unregisters
		// from the bus and resets every manager.
		stopSelf();
	}

	/**
	 * The socket, reconnect and heartbeat managers have no getter and are reachable only inside
	 * this service.
	 */
	public IMLoginManager getLoginManager() {
		return loginMgr;
	}

	public IMMessageManager getMessageManager() {
		return messageMgr;
	}

	public IMDiscManager getDiscManager() {
		return discManager;
	}

	public IMGroupManager getGroupManager() {
		return groupMgr;
	}

}
