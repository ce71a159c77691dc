// A plain stand-in for the Baidu map SDK, written for this project: no real map rendering, no network.
package com.baidu.mapapi.search.geocode;

/**
 * Result of a forward geocode. This stand-in starts none, so no result is ever made.
 */
public class GeoCodeResult {
}
