/*
 * Reads and writes one string through SpUtils, falling back to a fixed city name when it is unset.
 */
package com.city.location

import com.app.utils.SpUtils

/**
 * The current city's name, kept under the key the location fixes save it under.
 */
object CurrentCityStore {
    var currenCity: String
        get() = SpUtils.getString("getCurrenCity") ?: "北京"
        set(value) = SpUtils.set("getCurrenCity", value)
}
