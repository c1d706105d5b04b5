// Stand-in for the AMap SDK's AmapNaviPage (AMap's own navigation screens): keeps and logs the
// last params it is asked to show; opens no screen.
package com.amap.api.navi;

import android.content.Context;
import android.util.Log;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    private AmapNaviParams lastParams;

    public static AmapNaviPage getInstance() { return INSTANCE; }

    /**
     * The callback is never called here, unlike the SDK page.
     */
    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        lastParams = params;
        Log.i("AmapNaviPage", "navigation page: " + params.getNaviType() + " " + params.getPageType()
                + " from " + params.getStart().getName() + " to " + params.getEnd().getName());
    }

    /** The params of the last showRouteActivity call, or null. */
    public AmapNaviParams getLastParams() { return lastParams; }
}
