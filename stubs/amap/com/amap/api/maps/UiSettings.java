// Stand-in for the AMap SDK's UiSettings: the map's control flags, kept only.
package com.amap.api.maps;

/**
 * Unlike AMap, setting a flag here shows or hides no control and turns no gesture on or off.
 */
public final class UiSettings {
    private boolean zoomControls = true, myLocationButton, compass, scaleControls;
    private boolean rotateGestures = true, tiltGestures = true;

    public boolean isZoomControlsEnabled() { return zoomControls; }
    public void setZoomControlsEnabled(boolean on) { zoomControls = on; }
    public boolean isMyLocationButtonEnabled() { return myLocationButton; }
    public void setMyLocationButtonEnabled(boolean on) { myLocationButton = on; }
    public boolean isCompassEnabled() { return compass; }
    public void setCompassEnabled(boolean on) { compass = on; }
    public boolean isScaleControlsEnabled() { return scaleControls; }
    public void setScaleControlsEnabled(boolean on) { scaleControls = on; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public void setRotateGesturesEnabled(boolean on) { rotateGestures = on; }
    public boolean isTiltGesturesEnabled() { return tiltGestures; }
    public void setTiltGesturesEnabled(boolean on) { tiltGestures = on; }
}
