// Stand-in for the AMap SDK's LatLngBounds: a box to fit the camera to (see CameraUpdate).
package com.amap.api.maps.model;

public final class LatLngBounds {
    public static final class Builder {
        /**
         * Ignores the point, unlike the SDK's builder, which widens the bounds to take it in.
         */
        public Builder include(LatLng p) { return this; }

        public LatLngBounds build() { return new LatLngBounds(); }
    }
}
