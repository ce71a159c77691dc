// A plain stand-in for the Baidu location SDK, written for this project: the location comes from a setting, no network.
package com.baidu.location;

/**
 * One fix. Its address is null when the client's option did not ask for one.
 */
public class BDLocation {
    public static final int TypeNetWorkException = 63;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final Address address;

    BDLocation(double latitude, double longitude, float radius, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.address = address;
    }

    /**
     * Every fix here comes from the setting and succeeds, so this is 0, never TypeNetWorkException
     * (63), the one type the callers compare with.
     */
    public int getLocType() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Accuracy in metres.
     */
    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return address == null ? null : address.address;
    }

    public Address getAddress() {
        return address;
    }

    public String getProvince() {
        return address == null ? null : address.province;
    }
}
