// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, kept as its resource id.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The resource id, or 0 for a default marker. */
    public int getResourceId() { return resourceId; }
}
