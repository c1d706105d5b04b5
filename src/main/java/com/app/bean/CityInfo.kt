/*
 * A city-level region that can hold nested areas as further CityInfo entries.
 */
package com.app.bean

class CityInfo : RegionInfo() {
    var areaList: List<CityInfo>? = null
}
