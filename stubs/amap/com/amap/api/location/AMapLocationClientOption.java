// Stand-in for the AMap SDK's AMapLocationClientOption: the client's options, kept only.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * The SDK's enum also has Battery_Saving and Device_Sensors; only Hight_Accuracy exists here.
     */
    public enum AMapLocationMode { Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean needAddress = true;

    public AMapLocationMode getLocationMode() { return locationMode; }
    public void setLocationMode(AMapLocationMode mode) { locationMode = mode; }
    public boolean isOnceLocation() { return onceLocation; }
    public void setOnceLocation(boolean once) { onceLocation = once; }
    public boolean isNeedAddress() { return needAddress; }
    public void setNeedAddress(boolean need) { needAddress = need; }
}
