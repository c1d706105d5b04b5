// Stand-in for the AMap SDK's BusLineItem: a bus line with its terminals, times and stations.
package com.amap.api.services.busline;


import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BusLineItem implements Serializable {
    private final String busLineId;
    private final String busLineName;
    private final String cityCode;
    private final String originatingStation;
    private final String terminalStation;
    private final Date firstBusTime;
    private final Date lastBusTime;
    private final String busCompany;
    private final List<BusStationItem> busStations;

    public BusLineItem(String busLineId, String busLineName, String cityCode,
                       String originatingStation, String terminalStation, Date firstBusTime,
                       Date lastBusTime, String busCompany,
                       List<BusStationItem> busStations) {
        this.busLineId = busLineId;
        this.busLineName = busLineName;
        this.cityCode = cityCode;
        this.originatingStation = originatingStation;
        this.terminalStation = terminalStation;
        this.firstBusTime = firstBusTime;
        this.lastBusTime = lastBusTime;
        this.busCompany = busCompany;
        this.busStations = busStations;
    }

    public String getBusLineId() { return busLineId; }
    public String getBusLineName() { return busLineName; }
    public String getCityCode() { return cityCode; }
    /** Empty for a line without terminals (the app drops those). */
    public String getOriginatingStation() { return originatingStation; }
    public String getTerminalStation() { return terminalStation; }
    /** Times of day, on 1970-01-01 in the default time zone. */
    public Date getFirstBusTime() { return firstBusTime; }
    public Date getLastBusTime() { return lastBusTime; }
    public String getBusCompany() { return busCompany; }
    /** The stations in order; their own getBusLineItems() lists are empty. */
    public List<BusStationItem> getBusStations() { return busStations; }
}
