// A plain stand-in for the Baidu location SDK, written for this project: the location comes from a setting, no network.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device location. It is the setting in SharedPreferences "baidu_location": keys "lat" and
 * "lng" (degrees, stored as text or numbers); while they are not set, the device stands at the
 * first place of PlaceTable. The address is that of the nearest place in PlaceTable. start()
 * delivers one fix to the registered listeners on the main thread; stop() drops fixes not yet
 * delivered.
 */
public class LocationClient {
    private static final String PREFS = "baidu_location";
    private static final float RADIUS = 10f;

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation(context, option.isNeedAddress);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * May be called from any thread, also again while started (each call gives one more fix).
     */
    public void start() {
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /**
     * The location from the setting. The address is left out when withAddress is false.
     */
    static BDLocation currentLocation(Context context, boolean withAddress) {
        Map<String, ?> values = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll();
        LatLng unset = PlaceTable.first();
        double lat = number(values, "lat", unset.latitude);
        double lng = number(values, "lng", unset.longitude);
        String text = PlaceTable.near(new LatLng(lat, lng)).get(0).address;
        return new BDLocation(lat, lng, RADIUS, withAddress ? new Address(text) : null);
    }

    private static double number(Map<String, ?> values, String key, double fallback) {
        Object value = values.get(key);
        if (value == null) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
