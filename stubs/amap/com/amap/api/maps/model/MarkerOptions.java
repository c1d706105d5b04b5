// Stand-in for the AMap SDK's MarkerOptions: what a marker is made of (its icon is kept).
package com.amap.api.maps.model;

public final class MarkerOptions {
    private BitmapDescriptor icon;

    /**
     * Position, title and snippet are dropped, unlike the SDK.
     */
    public MarkerOptions position(LatLng position) { return this; }
    public MarkerOptions title(String title) { return this; }
    public MarkerOptions snippet(String snippet) { return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public BitmapDescriptor getIcon() { return icon; }
}
