// Stand-in for the AMap SDK's BusStationSearch: finds the stations of the query's city whose
// names contain the keyword, each with its lines, from amap_data.json; answers on the main thread.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.stub.AmapData;

import java.util.ArrayList;
import java.util.List;

public class BusStationSearch {
    public interface OnBusStationSearchListener {
        void onBusStationSearched(BusStationResult result, int rCode);
    }

    private final BusStationQuery query;
    private OnBusStationSearchListener listener;

    public BusStationSearch(Context context, BusStationQuery query) {
        this.query = query;
    }

    public void setOnBusStationSearchListener(OnBusStationSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusStationAsyn() {
        AmapData.post(() -> {
            if (listener == null) return;
            AmapData d = AmapData.get();
            AmapData.City city = d.city(query.getCity());
            String key = query.getQueryString();
            if (city == null || key == null || key.isEmpty()) {
                listener.onBusStationSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<AmapData.Station> found = new ArrayList<>();
            for (AmapData.Station s : d.stations) {
                if (s.city.equals(city.code) && s.name.contains(key)) found.add(s);
            }
            int size = Math.max(1, query.getPageSize());
            int from = Math.min(found.size(), (Math.max(1, query.getPageNumber()) - 1) * size);
            List<BusStationItem> page = new ArrayList<>();
            for (AmapData.Station s : found.subList(from, Math.min(found.size(), from + size))) {
                List<BusLineItem> lines = new ArrayList<>();
                for (AmapData.Line l : d.lines) if (l.stations.contains(s.id)) lines.add(d.lineItem(l));
                page.add(AmapData.stationItem(s, lines));
            }
            listener.onBusStationSearched(new BusStationResult(page), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
