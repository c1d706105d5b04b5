/*
 * A serializable city entry carrying location, weather and display flags for one city. It is
 * indexed by pinyin and shown by its city name.
 */
package com.app.bean

import java.io.Serializable

class CityItem(city: String, code: String) : IndexItem,
    Serializable {

    var city: String? = city
    var code: String? = code
    var province: String? = ""
    var district: String = ""
    var address: String? = null
    var isCurrentShow: Boolean = false
    var weatherRange: String? =  ""
    var tem: String? = ""
    var weatherStatus: String? = ""
    var isLocation: Boolean = false
    var iconId: Int = 0
    var isDefault: Boolean = false
    var airQuality: Int = 0
    var type = 0
    var cityId: Int = 0
    var pinyin: String = ""

    /**
     * pinyin defaults to an empty string, so an item that is never given one indexes under an
     * empty key.
     */
    override fun getItemForIndex(): String {
        return pinyin
    }

    /**
     * Kotlin's toString on a nullable value returns the text "null" when city is null, rather than
     * failing.
     */
    override fun getDisplayInfo(): String {
        return city.toString()
    }
}
