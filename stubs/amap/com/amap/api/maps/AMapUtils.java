// Stand-in for the AMap SDK's AMapUtils: distance and area on a sphere of radius 6371008.8 m.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.stub.AmapData;

import java.util.List;

public final class AMapUtils {
    private AMapUtils() {}

    /** Great-circle distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        return (float) AmapData.meters(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /** Area in square metres of the ring (closed or not) through the points, on the sphere. */
    public static float calculateArea(List<LatLng> points) {
        int n = points.size();
        if (n < 3) return 0f;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            LatLng p = points.get(i), q = points.get((i + 1) % n);
            sum += Math.toRadians(q.longitude - p.longitude)
                    * (2 + Math.sin(Math.toRadians(p.latitude)) + Math.sin(Math.toRadians(q.latitude)));
        }
        double r = AmapData.EARTH_RADIUS;
        return (float) Math.abs(sum * r * r / 2);
    }
}
