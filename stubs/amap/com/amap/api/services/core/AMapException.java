// Stand-in for the AMap SDK's AMapException: the services' result codes.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    /** The stand-in's answer to an empty keyword or a city it does not know. */
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}
