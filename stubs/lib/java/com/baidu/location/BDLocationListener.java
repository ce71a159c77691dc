// A plain stand-in for the Baidu location SDK, written for this project: the location comes from a setting, no network.
package com.baidu.location;

public interface BDLocationListener {
    /**
     * Called on the main thread with each fix.
     */
    void onReceiveLocation(BDLocation location);
}
