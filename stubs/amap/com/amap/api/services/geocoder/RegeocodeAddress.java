// Stand-in for the AMap SDK's RegeocodeAddress: the place nearest to a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String cityCode;

    public RegeocodeAddress(String formatAddress, String city, String cityCode) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() { return formatAddress; }
    /** e.g. "北京市". */
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
}
