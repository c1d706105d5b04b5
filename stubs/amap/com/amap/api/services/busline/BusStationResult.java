// Stand-in for the AMap SDK's BusStationResult: one page of stations.
package com.amap.api.services.busline;

import java.util.List;

public class BusStationResult {
    private final List<BusStationItem> busStations;

    public BusStationResult(List<BusStationItem> busStations) {
        this.busStations = busStations;
    }

    public List<BusStationItem> getBusStations() { return busStations; }
}
