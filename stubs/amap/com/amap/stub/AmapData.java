// Stand-in helper, not part of the AMap SDK: loads amap_data.json (the stand-in's cities, bus
// stations, bus lines and places), looks things up in it, and posts answers to the main thread.
package com.amap.stub;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AmapData {
    public static final class City { public String code, name; }
    public static final class Station { public String id, name, city; public double lat, lon; }
    public static final class Line {
        public String id, name, city, start, end, first, last, company;
        public float price;
        public List<String> stations;
    }
    public static final class Place { public String id, name, city, district, address; public double lat, lon; }

    public List<City> cities;
    public List<Station> stations;
    public List<Line> lines;
    public List<Place> places;

    public static final double EARTH_RADIUS = 6371008.8;
    private static AmapData data;

    public static synchronized AmapData get() {
        if (data == null) {
            try (Reader r = new InputStreamReader(
                    AmapData.class.getResourceAsStream("/amap_data.json"), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(r, AmapData.class);
            } catch (Exception e) {
                throw new IllegalStateException("amap_data.json not on the class path", e);
            }
        }
        return data;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Great-circle distance in metres. */
    public static double meters(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * The city named by its code ("010"), its name with or without 市 ("北京", "北京市"), or a
     * district that starts with the name ("北京市朝阳区", as the app's PoiItem snippets are); null if none.
     */
    public City city(String s) {
        if (s == null || s.isEmpty()) return null;
        for (City c : cities) {
            if (c.code.equals(s) || s.startsWith(c.name)) return c;
        }
        return null;
    }

    public Station station(String id) {
        for (Station s : stations) if (s.id.equals(id)) return s;
        return null;
    }

    public Place nearestPlace(double lat, double lon) {
        Place best = null;
        for (Place p : places) {
            if (best == null || meters(lat, lon, p.lat, p.lon) < meters(lat, lon, best.lat, best.lon)) best = p;
        }
        return best;
    }

    public List<Station> stationsOf(Line line) {
        List<Station> list = new ArrayList<>();
        for (String id : line.stations) list.add(station(id));
        return list;
    }

    public static BusStationItem stationItem(Station s, List<BusLineItem> lines) {
        return new BusStationItem(s.id, s.name, new LatLonPoint(s.lat, s.lon), s.city, lines);
    }

    /** The line with its stations (whose own line lists are empty). */
    public BusLineItem lineItem(Line l) {
        List<BusStationItem> items = new ArrayList<>();
        for (Station s : stationsOf(l)) items.add(stationItem(s, new ArrayList<>()));
        return new BusLineItem(l.id, l.name, l.city, l.start, l.end, time(l.first), time(l.last),
                l.company, items);
    }

    /** "05:30" as a Date on 1970-01-01 in the default time zone; null for none. */
    private static Date time(String hhmm) {
        if (hhmm == null || hhmm.isEmpty()) return null;
        try {
            return new SimpleDateFormat("HH:mm", Locale.US).parse(hhmm);
        } catch (ParseException e) {
            return null;
        }
    }
}
