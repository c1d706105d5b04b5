// Stand-in for the AMap SDK's AMapCalcRouteResult: the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;
    private final int[] routeIds;
    private final String errorDetail;

    public AMapCalcRouteResult(int errorCode, int[] routeIds, String errorDetail) {
        this.errorCode = errorCode;
        this.routeIds = routeIds;
        this.errorDetail = errorDetail;
    }

    /** 0 on success; 1 when start and end are the same point. */
    public int getErrorCode() { return errorCode; }
    /** The keys of AMapNavi.getNaviPaths(). */
    public int[] getRouteIds() { return routeIds; }
    public String getErrorDetail() { return errorDetail; }
}
