// Stand-in helper for the AMap SDK's projection: screen pixels -> LatLng, web-mercator style: at
// zoom z the world is 256 * 2^z pixels wide, and the camera target sits at the MapView's centre.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class Projection {
    private Projection() {}

    static LatLng fromScreen(AMap map, double px, double py) {
        double z = map.getCameraPosition().zoom;
        LatLng t = map.getCameraPosition().target;
        double x = worldX(t.longitude, z) + px - map.view.getWidth() / 2.0;
        double y = worldY(t.latitude, z) + py - map.view.getHeight() / 2.0;
        return new LatLng(latitude(y, z), longitude(x, z));
    }

    static double worldSize(double zoom) { return 256 * Math.pow(2, zoom); }

    static double worldX(double lon, double zoom) { return (lon + 180) / 360 * worldSize(zoom); }

    static double worldY(double lat, double zoom) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitude(double x, double zoom) { return x / worldSize(zoom) * 360 - 180; }

    static double latitude(double y, double zoom) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize(zoom)))));
    }
}
