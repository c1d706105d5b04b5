// Stand-in for the AMap SDK's GeocodeSearch: reverse geocoding answers with the nearest place
// of amap_data.json, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.stub.AmapData;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        AmapData.post(() -> {
            if (listener == null) return;
            AmapData d = AmapData.get();
            AmapData.Place p = d.nearestPlace(query.getPoint().getLatitude(), query.getPoint().getLongitude());
            AmapData.City c = d.city(p.city);
            listener.onRegeocodeSearched(new RegeocodeResult(query,
                    new RegeocodeAddress(p.address, c.name + "市", c.code)), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
