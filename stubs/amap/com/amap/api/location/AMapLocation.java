// Stand-in for the AMap SDK's AMapLocation: a fix (errorCode 0) with the nearest place's city,
// address and name, or a failure (errorCode non-zero).
package com.amap.api.location;

/**
 * The SDK's AMapLocation extends android.location.Location and has setters; this one stands alone
 * and is filled only by its constructor.
 */
public class AMapLocation {
    /** No location permission granted. */
    public static final int ERROR_CODE_NO_PERMISSION = 12;
    /** No last known GPS location. */
    public static final int ERROR_CODE_NO_FIX = 13;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String address;
    private final String poiName;

    public AMapLocation(int errorCode, double latitude, double longitude,
                        String city, String cityCode, String address, String poiName) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
        this.poiName = poiName;
    }

    public int getErrorCode() { return errorCode; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    /** e.g. "北京市". */
    public String getCity() { return city; }
    /** e.g. "010". */
    public String getCityCode() { return cityCode; }
    public String getAddress() { return address; }
    public String getPoiName() { return poiName; }
}
