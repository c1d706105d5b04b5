// Stand-in for the AMap SDK's RegeocodeQuery: a point to name (see GeocodeSearch).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
    }
}
