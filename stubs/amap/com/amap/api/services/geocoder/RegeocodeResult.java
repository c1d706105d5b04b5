// Stand-in for the AMap SDK's RegeocodeResult: named by the app's listener only; never produced.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
