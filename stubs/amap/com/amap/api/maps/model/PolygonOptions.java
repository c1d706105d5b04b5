// Stand-in for the AMap SDK's PolygonOptions: what a polygon is made of (its points are kept).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }
    /**
     * Fill colour, stroke colour and stroke width are ignored, unlike the SDK.
     */
    public PolygonOptions fillColor(int color) { return this; }
    public PolygonOptions strokeColor(int color) { return this; }
    public PolygonOptions strokeWidth(float width) { return this; }

    public List<LatLng> getPoints() { return points; }
}
