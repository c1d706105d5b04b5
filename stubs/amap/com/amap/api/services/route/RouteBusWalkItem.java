// Stand-in for the AMap SDK's RouteBusWalkItem: the walk of a bus plan step.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class RouteBusWalkItem implements Serializable {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    public RouteBusWalkItem(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    /** Metres. */
    public float getDistance() { return distance; }
    /** Seconds. */
    public long getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
