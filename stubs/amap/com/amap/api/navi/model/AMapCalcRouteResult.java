// Stand-in for the AMap SDK's AMapCalcRouteResult: the outcome of a route calculation.
package com.amap.api.navi.model;

public class AMapCalcRouteResult {
    private final int errorCode;

    public AMapCalcRouteResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 on success; 1 when start and end are the same point. */
    public int getErrorCode() { return errorCode; }
}
