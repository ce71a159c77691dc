// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reverse geocoding answered from the device location setting (see LocationClient): the address is
 * the setting's, and the one nearby place is the set location itself, named by its street.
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
        BDLocation here = LocationClient.currentLocation(SDKInitializer.getContext(), true);
        PoiInfo place = new PoiInfo();
        place.address = here.getAddrStr();
        String street = here.getAddress().street;
        place.name = street.length() > 0 ? street : place.address;
        place.location = new LatLng(here.getLatitude(), here.getLongitude());
        place.uid = here.getLatitude() + "," + here.getLongitude();
        List<PoiInfo> places = new ArrayList<PoiInfo>();
        places.add(place);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(here.getAddrStr(), places);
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
