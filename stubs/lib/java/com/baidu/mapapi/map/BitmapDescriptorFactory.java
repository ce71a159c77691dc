// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
