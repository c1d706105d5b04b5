// Stand-in for the AMap SDK's Marker: a marker added to the map.
package com.amap.api.maps.model;

public final class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) { this.options = options; }

    public BitmapDescriptor getIcon() { return options.getIcon(); }
}
