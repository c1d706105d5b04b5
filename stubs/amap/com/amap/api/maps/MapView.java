// Stand-in for the AMap SDK's MapView: a plain view (inflatable from XML or made in code) that
// holds an AMap; a tap (ACTION_UP) reaches the map's OnMapClickListener with the LatLng under
// the finger (see Projection).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {
    private final AMap map = new AMap(this);

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEAE6DC);
    }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedInstanceState) {}
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}
    public void onSaveInstanceState(Bundle outState) {}

    /**
     * A drag or pinch moves nothing here, unlike the SDK's MapView, which pans and zooms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) map.tap(event.getX(), event.getY());
        return true;
    }
}
