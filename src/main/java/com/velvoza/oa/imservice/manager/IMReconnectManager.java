package com.velvoza.oa.imservice.manager;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.imservice.event.LoginEvent;
import com.velvoza.oa.imservice.event.SocketEvent;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户已登录时，消息服务器连接失败、断开或登录失败后按退避间隔（2秒起每次加倍，最多64秒）重连并重新登录，
 * 登录成功后间隔复位。
 */
public class IMReconnectManager extends IMManager {
    private static final long MIN_DELAY = 2000;
    private static final long MAX_DELAY = 64000;

    private static IMReconnectManager inst = new IMReconnectManager();

    public static IMReconnectManager instance() {
        return inst;
    }

    private Timer timer;
    private TimerTask pending;
    private long delay = MIN_DELAY;

    @Override
    public synchronized void doOnStart() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (timer == null) {
            timer = new Timer("IMReconnect", true);
        }
    }

    @Override
    public synchronized void reset() {
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pending = null;
        delay = MIN_DELAY;
    }

    public synchronized void onNormalLoginOk() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
        delay = MIN_DELAY;
    }

    public void onEvent(SocketEvent event) {
        if (event == SocketEvent.MSG_SERVER_DISCONNECTED || event == SocketEvent.CONNECT_MSG_SERVER_FAILED) {
            scheduleReconnect();
        }
    }

    public void onEvent(LoginEvent event) {
        if (event == LoginEvent.LOGIN_INNER_FAILED) {
            scheduleReconnect();
        }
    }

    private synchronized void scheduleReconnect() {
        if (timer == null || pending != null || !BaseApplication.isLogin) {
            return;
        }
        pending = new TimerTask() {
            @Override
            public void run() {
                synchronized (IMReconnectManager.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (BaseApplication.isLogin) {
                    IMSocketManager.instance().reconnectMsg();
                }
            }
        };
        timer.schedule(pending, delay);
        delay = Math.min(delay * 2, MAX_DELAY);
    }
}
