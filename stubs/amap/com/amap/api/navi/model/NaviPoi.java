// Stand-in for the AMap SDK's NaviPoi: a start or end for AMapNavi's route calculation.
package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLng;

public class NaviPoi {
    private final LatLng coordinate;

    /**
     * Name and poiId are dropped and only the coordinate is kept, unlike the SDK.
     */
    public NaviPoi(String name, LatLng coordinate, String poiId) {
        this.coordinate = coordinate;
    }

    public LatLng getCoordinate() { return coordinate; }
}
