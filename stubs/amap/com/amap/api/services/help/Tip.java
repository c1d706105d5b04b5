// Stand-in for the AMap SDK's Tip: one place suggested for a keyword.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private final String poiID;
    private final LatLonPoint point;
    private final String name;
    private final String district;

    public Tip(String poiID, LatLonPoint point, String name, String district) {
        this.poiID = poiID;
        this.point = point;
        this.name = name;
        this.district = district;
    }

    public String getPoiID() { return poiID; }
    public LatLonPoint getPoint() { return point; }
    public String getName() { return name; }
    /** e.g. "北京市朝阳区". */
    public String getDistrict() { return district; }
}
