// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Reverse geocoding answered from the stand-in's own table of places (PlaceTable): the address is
 * that of the place nearest the point, and the nearby places are the table's places around it.
 */
public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the main thread.
     */
    public void reverseGeoCode(ReverseGeoCodeOption option) {
        List<PoiInfo> places = PlaceTable.near(option.location);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(places.get(0).address, places);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
