// A plain stand-in for the Baidu location SDK, written for this project: the location comes from a setting, no network.
package com.baidu.location;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The stand-in's own small gazetteer, in place of the map service's: places with their address and
 * position, which answer reverse geocoding and nearby searches. Not a part of the real SDK.
 */
public class PlaceTable {
    /** Places within this many metres of a point count as nearby. */
    private static final double NEARBY_METRES = 2000;

    /** Name, address, latitude, longitude. */
    private static final String[][] PLACES = {
            {"中关村广场", "北京市海淀区中关村大街27号", "39.983424", "116.322987"},
            {"海淀图书城", "北京市海淀区海淀西大街36号", "39.985210", "116.311540"},
            {"人民大学东门", "北京市海淀区中关村大街59号", "39.972380", "116.322010"},
            {"东方明珠", "上海市浦东新区世纪大道1号", "31.239703", "121.499763"},
            {"陆家嘴中心绿地", "上海市浦东新区陆家嘴环路1号", "31.237210", "121.505860"},
            {"天河城", "广东省广州市天河区天河路208号", "23.132480", "113.322540"},
            {"体育中心", "广东省广州市天河区天河路299号", "23.137920", "113.325710"},
    };

    /** The first place of the table: where the device stands while no location is set. */
    static LatLng first() {
        return new LatLng(Double.parseDouble(PLACES[0][2]), Double.parseDouble(PLACES[0][3]));
    }

    /**
     * The places near the point, nearest first; the nearest place of the table is always among
     * them, so every point has an address.
     */
    public static List<PoiInfo> near(final LatLng point) {
        List<PoiInfo> all = new ArrayList<PoiInfo>();
        for (String[] p : PLACES) {
            PoiInfo place = new PoiInfo();
            place.name = p[0];
            place.address = p[1];
            place.location = new LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3]));
            place.uid = p[2] + "," + p[3];
            all.add(place);
        }
        Collections.sort(all, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(metres(point, a.location), metres(point, b.location));
            }
        });
        List<PoiInfo> near = new ArrayList<PoiInfo>();
        for (PoiInfo place : all) {
            if (near.isEmpty() || metres(point, place.location) <= NEARBY_METRES) {
                near.add(place);
            }
        }
        return near;
    }

    /** Distance on a flat map around the points, good enough at a few kilometres. */
    private static double metres(LatLng a, LatLng b) {
        double x = Math.toRadians(b.longitude - a.longitude) * Math.cos(Math.toRadians((a.latitude + b.latitude) / 2));
        double y = Math.toRadians(b.latitude - a.latitude);
        return Math.sqrt(x * x + y * y) * 6371000;
    }
}
