// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;

/**
 * A place found by a search. Serializable so that place lists can travel in an Intent.
 */
public class PoiInfo implements Serializable {
    public String uid;
    public String name;
    public String address;
    public LatLng location;
}
