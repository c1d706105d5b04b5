// Stand-in for the AMap SDK's AMap: the map's state (camera, map type, traffic, my-location flag,
// UI flags) and the markers, polylines and polygons added; nothing is rendered.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private OnMapClickListener onMapClickListener;

    AMap(MapView view) { this.view = view; }

    public UiSettings getUiSettings() { return uiSettings; }
    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setTrafficEnabled(boolean on) { trafficEnabled = on; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean on) { myLocationEnabled = on; }
    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }

    public CameraPosition getCameraPosition() { return camera; }

    public void moveCamera(CameraUpdate u) {
        // A CameraUpdate without a target, such as a zoom-only one, leaves the camera unchanged
        // here, whereas the SDK applies the new zoom.
        if (u.target != null) camera = new CameraPosition(u.target, u.zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon p = new Polygon(options);
        polygons.add(p);
        return p;
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }

    void tap(float x, float y) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(Projection.fromScreen(this, x, y));
    }
}
