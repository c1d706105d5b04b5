// Stand-in for the AMap SDK's BusLineSearch: finds the lines of the query's city by name (the
// name contains the keyword), or a line by its id in any city, from amap_data.json; main thread.
package com.amap.api.services.busline;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.stub.AmapData;

import java.util.ArrayList;
import java.util.List;

public class BusLineSearch {
    public interface OnBusLineSearchListener {
        void onBusLineSearched(BusLineResult result, int rCode);
    }

    private final BusLineQuery query;
    private OnBusLineSearchListener listener;

    public BusLineSearch(Context context, BusLineQuery query) {
        this.query = query;
    }

    public void setOnBusLineSearchListener(OnBusLineSearchListener listener) {
        this.listener = listener;
    }

    public void searchBusLineAsyn() {
        final BusLineQuery asked = query.copy();
        AmapData.post(() -> {
            if (listener == null) return;
            AmapData d = AmapData.get();
            AmapData.City city = d.city(asked.getCity());
            String key = asked.getQueryString();
            if (city == null || key == null || key.isEmpty()) {
                listener.onBusLineSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<AmapData.Line> found = new ArrayList<>();
            for (AmapData.Line l : d.lines) {
                boolean hit = asked.getCategory() == BusLineQuery.SearchType.BY_LINE_ID
                        ? l.id.equals(key) : l.name.contains(key) && l.city.equals(city.code);
                if (hit) found.add(l);
            }
            int size = Math.max(1, asked.getPageSize());
            int from = Math.min(found.size(), (Math.max(1, asked.getPageNumber()) - 1) * size);
            List<BusLineItem> page = new ArrayList<>();
            for (AmapData.Line l : found.subList(from, Math.min(found.size(), from + size))) {
                page.add(d.lineItem(l));
            }
            int pageCount = (found.size() + size - 1) / size;
            listener.onBusLineSearched(new BusLineResult(asked, pageCount, page),
                    AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
