// Stand-in for the AMap SDK's AMapNaviCameraInfo: named by the app's AMapNaviListener only; never produced.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
