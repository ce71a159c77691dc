// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    /**
     * Called on the main thread.
     */
    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
