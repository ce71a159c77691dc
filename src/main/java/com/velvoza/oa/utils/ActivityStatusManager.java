/*
 * Counts the activities that are started but not yet stopped, so the app can tell foreground from
 * background for the IM socket. When that count falls to zero, the current message server address
 * is saved and the socket logs out. When an activity starts while the socket is not connected, the
 * saved address is put back and a reconnect is made. Refresh events for messages, groups and
 * discussions are then posted on the EventBus. These calls arrive only once the object is
 * registered as lifecycle callbacks.
 */
package com.velvoza.oa.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.velvoza.oa.imservice.event.DiscEvent;
import com.velvoza.oa.imservice.event.GroupEvent;
import com.velvoza.oa.imservice.event.MessageEvent;
import com.velvoza.oa.imservice.manager.IMSocketManager;

import de.greenrobot.event.EventBus;

public class ActivityStatusManager implements Application.ActivityLifecycleCallbacks {
    private Context context;

    /**
     * Number of activities that are started but not yet stopped; zero means none is visible.
     */
    private int refCount = 0;
    /**
     * Server address saved when the count reaches zero, and restored before a reconnect.
     */
    private IMSocketManager.MsgServerAddrsEntity entity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        L.i("onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        L.i("onActivityStarted" + refCount);
        refCount++;
        //回到前台且连接已断开时重连并刷新消息
        if (!IMSocketManager.instance().isSocketConnect()) {
            // Restores the address saved by onActivityStopped so that the reconnect targets the
            // same server.
            IMSocketManager.instance().currentMsgAddress = entity;
            IMSocketManager.instance().reconnectMsg();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Event.ODAIN_MESSAGE_REFLUSH));
            EventBus.getDefault().post(new GroupEvent(GroupEvent.Event.GROUP_MESSAGE_REFLUSH));
            EventBus.getDefault().post(new DiscEvent(DiscEvent.Event.DISC_MESSAGE_REFLUSH));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        L.i("onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        L.i("onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        L.i("onActivityStopped" + refCount);
        refCount--;
        if (refCount == 0) {
            // The address is read before LoginOut so that it can be restored when an activity
            // starts again.
            entity = IMSocketManager.instance().currentMsgAddress;
            IMSocketManager.instance().LoginOut();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        L.i("onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        L.i("onActivityDestroyed");
    }


}
