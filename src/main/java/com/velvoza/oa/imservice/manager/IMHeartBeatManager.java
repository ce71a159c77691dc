package com.velvoza.oa.imservice.manager;

import com.velvoza.oa.protobuf.base.MyImBase;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录成功后定时发送心跳包（SID_OTHER 7 / CID_OTHER_HEARTBEAT 1793，空包体，不等应答）
 */
public class IMHeartBeatManager extends IMManager {
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;
    private static final int SID_OTHER = 7;
    private static final int CID_OTHER_HEARTBEAT = 1793;

    private static IMHeartBeatManager inst = new IMHeartBeatManager();

    public static IMHeartBeatManager instance() {
        return inst;
    }

    private static final MyImBase HEARTBEAT = new MyImBase() {
        @Override
        public byte[] getBytes() {
            return new byte[0];
        }

        @Override
        public int getSize() {
            return 0;
        }
    };

    private Timer timer;

    @Override
    public void doOnStart() {
    }

    @Override
    public synchronized void reset() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 每次登录成功（含重连后）重新开始计时
     */
    public synchronized void onloginNetSuccess() {
        reset();
        timer = new Timer("IMHeartBeat", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                IMSocketManager socketManager = IMSocketManager.instance();
                if (socketManager.isSocketConnect()) {
                    socketManager.sendRequest(HEARTBEAT, SID_OTHER, CID_OTHER_HEARTBEAT);
                }
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL);
    }
}
