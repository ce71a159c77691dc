// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi;

import android.content.Context;

/**
 * Keeps the application context that the map SDK's search classes read the device location setting
 * through.
 */
public class SDKInitializer {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * The context given to initialize, or null before it.
     */
    public static Context getContext() {
        return context;
    }
}
