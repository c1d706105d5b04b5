// Stand-in for the AMap SDK's RouteSearch: bus plans built from the lines of amap_data.json
// (walk to a station near the start, ride one line, walk from a station near the end); up to
// three plans, one per line, quickest first; answers on the main thread.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.stub.AmapData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RouteSearch {
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() { return from; }
        public LatLonPoint getTo() { return to; }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;
        private String cityd;

        /** The mode and night flag are taken and not used: plans are the quickest, by day. */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() { return fromAndTo; }
        public String getCity() { return city; }
        /** The destination's city, for a plan across cities. */
        public String getCityd() { return cityd; }
        public void setCityd(String cityd) { this.cityd = cityd; }
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);
        void onDriveRouteSearched(DriveRouteResult result, int rCode);
        void onWalkRouteSearched(WalkRouteResult result, int rCode);
        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    /** Farthest walk to or from a station, metres. */
    static final double WALK_MAX = 1000;
    static final double WALK_SPEED = 1.2;       // m/s
    static final double BUS_SPEED = 30 / 3.6;   // m/s

    private OnRouteSearchListener listener;

    /**
     * The Context is ignored in this stub, which builds plans from local data; the SDK's
     * RouteSearch uses the Context to reach AMap's online route service.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /** Lines of the query's city, and of cityd's city if set, are used. */
    public void calculateBusRouteAsyn(BusRouteQuery query) {
        AmapData.post(() -> {
            if (listener == null) return;
            AmapData d = AmapData.get();
            AmapData.City city = d.city(query.getCity());
            if (city == null) {
                listener.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
                return;
            }
            Set<String> codes = new HashSet<>(Arrays.asList(city.code));
            AmapData.City cityd = d.city(query.getCityd());
            if (cityd != null) codes.add(cityd.code);
            List<BusPath> paths = new ArrayList<>();
            for (AmapData.Line line : d.lines) {
                if (!codes.contains(line.city)) continue;
                BusPath p = plan(d, line, query.getFromAndTo().getFrom(), query.getFromAndTo().getTo());
                if (p != null) paths.add(p);
            }
            paths.sort(Comparator.comparingLong(BusPath::getDuration));
            listener.onBusRouteSearched(new BusRouteResult(
                    new ArrayList<>(paths.subList(0, Math.min(3, paths.size())))), AMapException.CODE_AMAP_SUCCESS);
        });
    }

    /** The quickest ride on this line, in either direction, or null if its stations are too far. */
    private static BusPath plan(AmapData d, AmapData.Line line, LatLonPoint from, LatLonPoint to) {
        List<AmapData.Station> st = d.stationsOf(line);
        int bi = -1, bj = -1;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < st.size(); i++) {
            for (int j = 0; j < st.size(); j++) {
                if (i == j) continue;
                double w1 = dist(from, st.get(i)), w2 = dist(to, st.get(j));
                if (w1 > WALK_MAX || w2 > WALK_MAX) continue;
                // Trip time here is estimated from fixed speeds, where the SDK reports the
                // service's own times: walks of 300 m and 300 m plus a 5000 m ride give 600 / 1.2
                // + 5000 / (30 / 3.6) = 500 + 600 = 1100 s.
                double t = (w1 + w2) / WALK_SPEED + rideMeters(st, i, j) / BUS_SPEED;
                if (t < best) { best = t; bi = i; bj = j; }
            }
        }
        if (bi < 0) return null;
        AmapData.Station a = st.get(bi), b = st.get(bj);
        List<BusStationItem> pass = new ArrayList<>();
        List<LatLonPoint> polyline = new ArrayList<>();
        int step = bj > bi ? 1 : -1;
        for (int k = bi; ; k += step) {
            AmapData.Station s = st.get(k);
            polyline.add(point(s));
            if (k != bi && k != bj) pass.add(AmapData.stationItem(s, new ArrayList<>()));
            if (k == bj) break;
        }
        double ride = rideMeters(st, bi, bj), w1 = dist(from, a), w2 = dist(to, b);
        RouteBusLineItem bus = new RouteBusLineItem(line.name,
                AmapData.stationItem(a, new ArrayList<>()), AmapData.stationItem(b, new ArrayList<>()),
                pass, polyline);
        List<BusStep> steps = new ArrayList<>();
        steps.add(new BusStep(walk(from, point(a), w1), new ArrayList<>(Arrays.asList(bus))));
        steps.add(new BusStep(walk(point(b), to, w2), new ArrayList<>()));
        return new BusPath(Math.round(best), (float) (w1 + ride + w2), line.price, steps);
    }

    private static RouteBusWalkItem walk(LatLonPoint from, LatLonPoint to, double meters) {
        return new RouteBusWalkItem((float) meters, new ArrayList<>(Arrays.asList(from, to)));
    }

    private static LatLonPoint point(AmapData.Station s) {
        return new LatLonPoint(s.lat, s.lon);
    }

    private static double dist(LatLonPoint p, AmapData.Station s) {
        return AmapData.meters(p.getLatitude(), p.getLongitude(), s.lat, s.lon);
    }

    private static double rideMeters(List<AmapData.Station> st, int i, int j) {
        double m = 0;
        for (int k = Math.min(i, j); k < Math.max(i, j); k++) {
            AmapData.Station s = st.get(k), t = st.get(k + 1);
            m += AmapData.meters(s.lat, s.lon, t.lat, t.lon);
        }
        return m;
    }
}
