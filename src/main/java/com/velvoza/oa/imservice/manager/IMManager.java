package com.velvoza.oa.imservice.manager;

import android.content.Context;

/**
 * IM管理类的基类：由IMService启动，登出时reset
 */
public abstract class IMManager {
    protected Context ctx;

    public void onStartIMManager(Context ctx) {
        this.ctx = ctx;
        doOnStart();
    }

    public abstract void doOnStart();

    /**
     * 登出或服务销毁时清理状态
     */
    public abstract void reset();
}
