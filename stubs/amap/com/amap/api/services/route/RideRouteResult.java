// Stand-in for the AMap SDK's RideRouteResult: named by the app's listener only; never produced.
package com.amap.api.services.route;

public class RideRouteResult {
}
