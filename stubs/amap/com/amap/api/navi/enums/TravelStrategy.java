// Stand-in for the AMap SDK's TravelStrategy: ride and walk planning strategy (kept only).
package com.amap.api.navi.enums;

public enum TravelStrategy { SINGLE }
