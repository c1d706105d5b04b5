// Stand-in for the AMap SDK's GeocodeSearch: the app's reverse-geocode handler is empty, so a
// query is only accepted.
package com.amap.api.services.geocoder;

import android.content.Context;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    /**
     * The listener is ignored, so neither callback ever runs; the SDK's GeocodeSearch calls
     * onRegeocodeSearched with each answer.
     */
    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
    }
}
