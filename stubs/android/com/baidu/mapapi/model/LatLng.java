// Stand-in for the Baidu map SDK's LatLng (a coordinate pair); the app only declares a field of it.
package com.baidu.mapapi.model;

/**
 * It has no fields or constructor, unlike Baidu's LatLng(latitude, longitude).
 */
public class LatLng {
}
