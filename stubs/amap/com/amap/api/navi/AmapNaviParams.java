// Stand-in for the AMap SDK's AmapNaviParams: what the navigation page is asked to show.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi start;
    private final Poi end;
    private final AmapNaviType naviType;
    private final AmapPageType pageType;

    /**
     * The ways list is dropped, while the SDK's params keep the waypoints.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
        this.naviType = naviType;
        this.pageType = pageType;
    }

    public Poi getStart() { return start; }
    public Poi getEnd() { return end; }
    public AmapNaviType getNaviType() { return naviType; }
    public AmapPageType getPageType() { return pageType; }
}
