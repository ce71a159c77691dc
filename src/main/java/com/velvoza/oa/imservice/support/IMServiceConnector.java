package com.velvoza.oa.imservice.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.velvoza.oa.imservice.service.IMService;

/**
 * 绑定IMService，连上后回调onIMServiceConnected()，可用getIMService()取得服务
 */
public abstract class IMServiceConnector {
    private IMService imService;
    private boolean bound = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            imService = ((IMService.IMServiceBinder) service).getService();
            onIMServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            imService = null;
            IMServiceConnector.this.onServiceDisconnected();
        }
    };

    public abstract void onIMServiceConnected();

    public abstract void onServiceDisconnected();

    public IMService getIMService() {
        return imService;
    }

    public boolean connect(Context ctx) {
        if (!bound) {
            bound = ctx.bindService(new Intent(ctx, IMService.class), connection, Context.BIND_AUTO_CREATE);
        }
        return bound;
    }

    public void disconnect(Context ctx) {
        unbindService(ctx);
    }

    public void unbindService(Context ctx) {
        if (bound) {
            bound = false;
            ctx.unbindService(connection);
        }
        imService = null;
    }
}
