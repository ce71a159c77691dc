// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker to add to the map. The anchor is the point of the icon (0..1 of its width and height)
 * that sits on the position; by default the middle of its bottom edge.
 */
public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;
    // This default anchor (bottom middle) is this stand-in's own choice.
    float anchorX = 0.5f;
    float anchorY = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }
}
