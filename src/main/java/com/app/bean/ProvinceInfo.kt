/*
 * A province-level region whose cities are held in a nullable list of CityInfo entries.
 */
package com.app.bean

class ProvinceInfo: RegionInfo() {
    var cityList: List<CityInfo>? = null
}
