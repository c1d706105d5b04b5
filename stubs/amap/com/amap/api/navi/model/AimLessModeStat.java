// Stand-in for the AMap SDK's AimLessModeStat: named by the app's AMapNaviListener only; never produced.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
