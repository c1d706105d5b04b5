// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, kept as a hue or a resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final float hue;
    private final int resourceId;

    BitmapDescriptor(float hue, int resourceId) {
        this.hue = hue;
        this.resourceId = resourceId;
    }

    /** The default marker's hue, or -1 for an icon from a resource. */
    public float getHue() { return hue; }
    /** The resource id, or 0 for a default marker. */
    public int getResourceId() { return resourceId; }
}
