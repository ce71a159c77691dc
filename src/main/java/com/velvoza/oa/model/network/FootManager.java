/*
 * Declares a single upload of a footprint: longitude, latitude, location and province strings.
 */
package com.velvoza.oa.model.network;

public interface FootManager {
    //上传足迹
    void uploadFoot(String lng, String lat, String location, String province);
}
