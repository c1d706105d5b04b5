// Stand-in for the AMap SDK's BusStationItem: a bus station and the lines through it.
package com.amap.api.services.busline;

import com.amap.api.services.core.LatLonPoint;

import java.io.Serializable;
import java.util.List;

public class BusStationItem implements Serializable {
    private final String busStationId;
    private final String busStationName;
    private final LatLonPoint latLonPoint;
    private final String cityCode;
    private final List<BusLineItem> busLineItems;

    public BusStationItem(String busStationId, String busStationName, LatLonPoint latLonPoint,
                          String cityCode, List<BusLineItem> busLineItems) {
        this.busStationId = busStationId;
        this.busStationName = busStationName;
        this.latLonPoint = latLonPoint;
        this.cityCode = cityCode;
        this.busLineItems = busLineItems;
    }

    public String getBusStationId() { return busStationId; }
    public String getBusStationName() { return busStationName; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
    public String getCityCode() { return cityCode; }
    public List<BusLineItem> getBusLineItems() { return busLineItems; }
}
