// Stand-in for the AMap SDK's AMapNavi: computes drive, ride, electric-bike and walk paths
// between two points (drive: the straight way and the two L-shaped ways through the corners; the
// others: the straight way), keeps them in getNaviPaths() and tells the listeners on the main thread.
package com.amap.api.navi;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.enums.TravelStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPoi;
import com.amap.stub.AmapData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AMapNavi {
    /** Metres per second for drive, ride, electric bike, walk. */
    static final double DRIVE_SPEED = 40 / 3.6, RIDE_SPEED = 15 / 3.6, ELE_BIKE_SPEED = 20 / 3.6, WALK_SPEED = 5 / 3.6;
    /** The error code when start and end are the same point. */
    public static final int ERROR_SAME_POINT = 1;

    private static AMapNavi instance;

    private final Context appContext;
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private Map<Integer, AMapNaviPath> naviPaths = new LinkedHashMap<>();

    private AMapNavi(Context appContext) { this.appContext = appContext; }

    /** One instance per application. */
    public static synchronized AMapNavi getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) instance = new AMapNavi(app);
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAMapNaviListener(AMapNaviListener listener) { listeners.remove(listener); }

    /**
     * The ways and strategy arguments are ignored here, while the SDK plans the drive through the
     * given waypoints with the chosen strategy.
     */
    public boolean calculateDriveRoute(NaviPoi from, NaviPoi to, List<NaviPoi> ways, int strategy) {
        LatLng a = from.getCoordinate(), b = to.getCoordinate();
        List<List<LatLng>> driveWays = new ArrayList<>();
        driveWays.add(Arrays.asList(a, b));
        LatLng c1 = new LatLng(a.latitude, b.longitude), c2 = new LatLng(b.latitude, a.longitude);
        if (!c1.equals(a) && !c1.equals(b)) driveWays.add(Arrays.asList(a, c1, b));
        if (!c2.equals(a) && !c2.equals(b)) driveWays.add(Arrays.asList(a, c2, b));
        return calculate(driveWays, DRIVE_SPEED, new String[] {"推荐", "备选一", "备选二"});
    }

    /**
     * The strategy is ignored here, as it is in calculateEleBikeRoute and calculateWalkRoute,
     * unlike the SDK.
     */
    public boolean calculateRideRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        return calculate(Arrays.asList(Arrays.asList(from.getCoordinate(), to.getCoordinate())),
                RIDE_SPEED, new String[] {"骑行"});
    }

    public boolean calculateEleBikeRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        return calculate(Arrays.asList(Arrays.asList(from.getCoordinate(), to.getCoordinate())),
                ELE_BIKE_SPEED, new String[] {"骑行"});
    }

    public boolean calculateWalkRoute(NaviPoi from, NaviPoi to, TravelStrategy strategy) {
        return calculate(Arrays.asList(Arrays.asList(from.getCoordinate(), to.getCoordinate())),
                WALK_SPEED, new String[] {"步行"});
    }

    /** The last calculation's paths by route id, in plan order (empty after a failure). */
    public Map<Integer, AMapNaviPath> getNaviPaths() { return naviPaths; }

    /**
     * Does nothing in this stub, while the SDK's stopNavi ends a running navigation.
     */
    public void stopNavi() {}

    /**
     * Does nothing in this stub, while the SDK's pauseNavi pauses a running navigation.
     */
    public void pauseNavi() {}

    private boolean calculate(List<List<LatLng>> ways, double speed, String[] labels) {
        LatLng a = ways.get(0).get(0), b = ways.get(0).get(1);
        boolean same = AmapData.meters(a.latitude, a.longitude, b.latitude, b.longitude) < 1;
        Map<Integer, AMapNaviPath> paths = new LinkedHashMap<>();
        for (int i = 0; !same && i < ways.size(); i++) {
            List<NaviLatLng> coords = new ArrayList<>();
            double length = 0;
            LatLng prev = null;
            for (LatLng p : ways.get(i)) {
                coords.add(new NaviLatLng(p.latitude, p.longitude));
                if (prev != null) length += AmapData.meters(prev.latitude, prev.longitude, p.latitude, p.longitude);
                prev = p;
            }
            paths.put(i + 1, new AMapNaviPath(coords, (int) Math.round(length),
                    (int) Math.round(length / speed), labels[i]));
        }
        AmapData.post(() -> {
            naviPaths = paths;
            for (AMapNaviListener l : new ArrayList<>(listeners)) {
                if (same) {
                    l.onCalculateRouteFailure(new AMapCalcRouteResult(ERROR_SAME_POINT));
                    l.onCalculateRouteFailure(ERROR_SAME_POINT);
                } else {
                    int[] ids = new int[paths.size()];
                    for (int i = 0; i < ids.length; i++) ids[i] = i + 1;
                    l.onCalculateRouteSuccess(ids);
                    l.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
                }
            }
        });
        return true;
    }
}
