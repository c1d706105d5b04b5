// Stand-in for the AMap SDK's BusLineQuery: a line name or id in a city, paged; equal queries
// ask the same thing.
package com.amap.api.services.busline;

import java.util.Objects;

public class BusLineQuery {
    public enum SearchType { BY_LINE_ID, BY_LINE_NAME }

    private final String queryString;
    private final SearchType category;
    private final String city;
    private int pageSize = 20;
    private int pageNumber = 1;

    public BusLineQuery(String queryString, SearchType category, String city) {
        this.queryString = queryString;
        this.category = category;
        this.city = city;
    }

    public String getQueryString() { return queryString; }
    public SearchType getCategory() { return category; }
    public String getCity() { return city; }
    public int getPageSize() { return pageSize; }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    /** 0 and 1 both ask for the first page. */
    public int getPageNumber() { return pageNumber; }
    public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }

    BusLineQuery copy() {
        BusLineQuery q = new BusLineQuery(queryString, category, city);
        q.pageSize = pageSize;
        q.pageNumber = pageNumber;
        return q;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof BusLineQuery)) return false;
        BusLineQuery q = (BusLineQuery) o;
        return Objects.equals(queryString, q.queryString) && category == q.category
                && Objects.equals(city, q.city) && pageSize == q.pageSize && pageNumber == q.pageNumber;
    }

    @Override public int hashCode() { return Objects.hash(queryString, category, city, pageSize, pageNumber); }
}
