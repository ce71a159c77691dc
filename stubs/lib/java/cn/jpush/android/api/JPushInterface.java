// A plain stand-in for the JPush client, written for this project: it keeps what it is given and delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;

/**
 * Keeps its settings in the SDK's profile preferences "cn.jpush.android.user.profile". There is no
 * push server, so no registration id is ever written there.
 */
public class JPushInterface {
    private static final String PROFILE = "cn.jpush.android.user.profile";
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE).edit()
                .putBoolean("inited", true).putBoolean("debug_mode", debugMode).apply();
    }

    /**
     * How many of the latest notifications stay in the status bar.
     */
    public static void setLatestNotificationNumber(Context context, int maxNum) {
        context.getSharedPreferences(PROFILE, Context.MODE_PRIVATE).edit()
                .putInt("latest_notification_number", maxNum).apply();
    }
}
