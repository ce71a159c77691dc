package com.velvoza.oa.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows connectivity broadcasts (android.net.conn.CONNECTIVITY_CHANGE, registered in the
 * manifest) so background tasks can skip their requests while the device is offline. Until the
 * first broadcast the network counts as available.
 */
public class EventReceiver extends BroadcastReceiver {
    private static volatile boolean networkUnavailable;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            networkUnavailable = info == null || !info.isConnected();
        }
    }

    public static boolean isNetworkUnavailable() {
        return networkUnavailable;
    }
}
