// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi;

import android.content.Context;

/**
 * The map SDK's start. The stand-in has no service to start, so this does nothing.
 */
public class SDKInitializer {
    public static void initialize(Context appContext) {
    }
}
