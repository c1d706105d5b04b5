// Stand-in for the AMap SDK's RouteBusWalkItem: the walk of a bus plan step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class RouteBusWalkItem implements Serializable {
    private final float distance;
    private final List<LatLonPoint> polyline;

    public RouteBusWalkItem(float distance, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.polyline = polyline;
    }

    /** Metres. */
    public float getDistance() { return distance; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
