// Stand-in for the AMap SDK's NaviInfo: named by the app's AMapNaviListener only; never produced.
package com.amap.api.navi.model;

public class NaviInfo {
}
