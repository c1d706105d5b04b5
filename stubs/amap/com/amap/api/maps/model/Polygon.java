// Stand-in for the AMap SDK's Polygon: an area added to the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) { this.options = options; }

    public List<LatLng> getPoints() { return options.getPoints(); }
}
