// Stand-in for the AMap SDK's BusPath: one bus plan; Serializable so it travels in an Intent.
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.List;

public class BusPath implements Serializable {
    private final long duration;
    private final float distance;
    private final float cost;
    private final List<BusStep> steps;

    public BusPath(long duration, float distance, float cost, List<BusStep> steps) {
        this.duration = duration;
        this.distance = distance;
        this.cost = cost;
        this.steps = steps;
    }

    /** Seconds. */
    public long getDuration() { return duration; }
    /** Metres, walks and ride together. */
    public float getDistance() { return distance; }
    /** Yuan. */
    public float getCost() { return cost; }
    public List<BusStep> getSteps() { return steps; }
}
