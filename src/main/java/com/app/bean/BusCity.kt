/*
 * Holds one city's code and name with its list of bus lines.
 */
package com.app.bean

class BusCity (
    var cityCode: String? = null,

    var cityName: String? = null,

    var busList: List<BusLine> = mutableListOf()
)
