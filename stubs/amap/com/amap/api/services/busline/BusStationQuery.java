// Stand-in for the AMap SDK's BusStationQuery: a station keyword in a city, paged.
package com.amap.api.services.busline;

public class BusStationQuery {
    private final String queryString;
    private final String city;
    private int pageSize = 20;
    private int pageNumber = 1;

    public BusStationQuery(String queryString, String city) {
        this.queryString = queryString;
        this.city = city;
    }

    public String getQueryString() { return queryString; }
    public String getCity() { return city; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    /** 0 and 1 both ask for the first page. */
    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
}
