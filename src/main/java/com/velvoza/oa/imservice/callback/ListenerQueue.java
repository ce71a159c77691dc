package com.velvoza.oa.imservice.callback;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 等待应答的请求：序号 -> 监听。定时检查，超过监听的超时时间的移除并回调onTimeout
 */
public class ListenerQueue {
    private static final long CHECK_PERIOD = 1000;

    private static ListenerQueue inst = new ListenerQueue();

    public static ListenerQueue instance() {
        return inst;
    }

    private final Map<Integer, Packetlistener> callBackQueue = new ConcurrentHashMap<>();
    private Timer timer;

    private ListenerQueue() {
    }

    /**
     * 开始超时检查（连接成功时）
     */
    public synchronized void onStart() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer("ListenerQueue", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkTimeout();
            }
        }, CHECK_PERIOD, CHECK_PERIOD);
    }

    /**
     * 停止检查并丢弃所有等待的监听，不回调
     */
    public synchronized void onDestory() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        callBackQueue.clear();
    }

    /**
     * 不需要处理应答的请求没有监听，不登记
     */
    public void push(int seqNo, Packetlistener packetlistener) {
        if (packetlistener == null) {
            return;
        }
        callBackQueue.put(seqNo, packetlistener);
    }

    public Packetlistener pop(int seqNo) {
        return callBackQueue.remove(seqNo);
    }

    private void checkTimeout() {
        long now = System.currentTimeMillis();
        for (Map.Entry<Integer, Packetlistener> entry : callBackQueue.entrySet()) {
            Packetlistener listener = entry.getValue();
            if (now - listener.getCreateTime() >= listener.getTimeOut()
                    && callBackQueue.remove(entry.getKey(), listener)) {
                try {
                    listener.onTimeout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
