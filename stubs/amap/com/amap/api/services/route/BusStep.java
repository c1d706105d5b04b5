// Stand-in for the AMap SDK's BusStep: a walk, then the bus lines ridden (none on the last step).
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class BusStep implements Serializable {
    private final RouteBusWalkItem walk;
    private final List<RouteBusLineItem> busLines;

    public BusStep(RouteBusWalkItem walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    public RouteBusWalkItem getWalk() { return walk; }
    public List<RouteBusLineItem> getBusLines() { return busLines; }
}
