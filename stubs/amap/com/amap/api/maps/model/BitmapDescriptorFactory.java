// Stand-in for the AMap SDK's BitmapDescriptorFactory: makes marker icons.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    public static final float HUE_RED = 0f;
    public static final float HUE_AZURE = 210f;

    private BitmapDescriptorFactory() {}

    /**
     * The hue is ignored, unlike the SDK, which tints the marker.
     */
    public static BitmapDescriptor defaultMarker(float hue) { return new BitmapDescriptor(0); }

    public static BitmapDescriptor fromResource(int resourceId) { return new BitmapDescriptor(resourceId); }
}
