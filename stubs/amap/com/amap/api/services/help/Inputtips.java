// Stand-in for the AMap SDK's Inputtips: the places of amap_data.json (any city) whose names
// contain the keyword; answers on the main thread.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.stub.AmapData;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        AmapData.post(() -> {
            if (listener == null) return;
            String key = query.getKeyword();
            if (key == null || key.isEmpty()) {
                listener.onGetInputtips(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            List<Tip> tips = new ArrayList<>();
            for (AmapData.Place p : AmapData.get().places) {
                if (p.name.contains(key)) {
                    tips.add(new Tip(p.id, new LatLonPoint(p.lat, p.lon), p.name, p.district));
                }
            }
            listener.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
