// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.model;

import java.io.Serializable;

/**
 * A point in degrees. Serializable so that place lists can travel in an Intent.
 */
public class LatLng implements Serializable {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
