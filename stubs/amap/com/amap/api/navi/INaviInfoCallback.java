// Stand-in for the AMap SDK's INaviInfoCallback: the navigation page's callback type; the app
// passes null, so it declares nothing.
package com.amap.api.navi;

public interface INaviInfoCallback {
}
