// A plain stand-in for the JPush client, written for this project: it delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean enable) {
        // No push server exists here, so there is nothing to set up.
    }

    public static void init(Context context) {
        // No push server exists here, so there is nothing to register with.
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        // No push server exists here, so no notifications arrive to limit.
    }
}
