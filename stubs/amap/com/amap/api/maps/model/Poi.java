// Stand-in for the AMap SDK's Poi: a named point handed to the navigation page.
package com.amap.api.maps.model;

public class Poi {
    private final String name;

    /**
     * Coordinate and poiId are dropped, unlike the SDK's Poi.
     */
    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
    }

    public String getName() { return name; }
}
