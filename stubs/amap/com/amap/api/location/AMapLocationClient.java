// Stand-in for the AMap SDK's AMapLocationClient: after privacy consent, each startLocation()
// delivers one fix a second later on the main thread, from Android's last known GPS location
// (needs a granted location permission), named after the nearest place of amap_data.json.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.stub.AmapData;

public class AMapLocationClient {
    private static boolean privacyShown;
    private static boolean privacyAgreed;

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    /** Throws unless updatePrivacyShow and updatePrivacyAgree have recorded consent. */
    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("隐私合规校验失败：请先调用 updatePrivacyShow 和 updatePrivacyAgree");
        }
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }

    /** One delivery per call, once or not. */
    public void startLocation() {
        // The option is ignored: every call gives exactly one result a second later, even when
        // onceLocation is false, where the SDK keeps locating at its interval until stopLocation.
        handler.postDelayed(() -> {
            if (listener != null) listener.onLocationChanged(locate());
        }, 1000);
    }

    public void stopLocation() { handler.removeCallbacksAndMessages(null); }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_PERMISSION, 0, 0, null, null, null, null);
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider's last known fix is read here, and no new reading is taken.
        Location fix = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            return new AMapLocation(AMapLocation.ERROR_CODE_NO_FIX, 0, 0, null, null, null, null);
        }
        AmapData d = AmapData.get();
        AmapData.Place p = d.nearestPlace(fix.getLatitude(), fix.getLongitude());
        AmapData.City c = d.city(p.city);
        return new AMapLocation(0, fix.getLatitude(), fix.getLongitude(),
                c.name + "市", c.code, p.address, p.name);
    }
}
