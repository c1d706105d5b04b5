// Stand-in for the AMap SDK's PolylineOptions: what a polyline is made of (points and width are kept).
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private float width = 10f;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) this.points.add(p);
        return this;
    }
    /**
     * Colour, dotted style and geodesic flag are ignored here, while the SDK draws the line with
     * them.
     */
    public PolylineOptions color(int color) { return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions setDottedLine(boolean dottedLine) { return this; }
    public PolylineOptions geodesic(boolean geodesic) { return this; }

    public List<LatLng> getPoints() { return points; }
    public float getWidth() { return width; }
}
