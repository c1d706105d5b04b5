// Stand-in for the AMap SDK's RouteBusLineItem: the ride of a bus plan step.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class RouteBusLineItem implements Serializable {
    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;
    private final List<BusStationItem> passStations;
    private final List<LatLonPoint> polyline;

    public RouteBusLineItem(String busLineName, BusStationItem departureBusStation,
                            BusStationItem arrivalBusStation, List<BusStationItem> passStations,
                            List<LatLonPoint> polyline) {
        this.busLineName = busLineName;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
        this.passStations = passStations;
        this.polyline = polyline;
    }

    public String getBusLineName() { return busLineName; }
    public BusStationItem getDepartureBusStation() { return departureBusStation; }
    public BusStationItem getArrivalBusStation() { return arrivalBusStation; }
    /** The stations ridden past, between departure and arrival (both excluded). */
    public List<BusStationItem> getPassStations() { return passStations; }
    public int getPassStationNum() { return passStations.size(); }
    /** Departure, passed stations and arrival, in riding order. */
    public List<LatLonPoint> getPolyline() { return polyline; }
}
