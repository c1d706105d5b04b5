// Stand-in for the AMap SDK's AMapModelCross: named by the app's AMapNaviListener only; never produced.
package com.amap.api.navi.model;

public class AMapModelCross {
}
