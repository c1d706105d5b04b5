package com.app.bean

/**
 * As a data class, equality and hashCode compare the name, id and line list.
 */
data class BusStation(
    var busStationName: String? = null,

    var BusStationId: String? = null,

    var mutableList: List<BusLine> = mutableListOf()
) {
    override fun toString(): String {
        return "TZCSG(busStationName=$busStationName, BusStationId=$BusStationId, mutableList=$mutableList)"
    }
}
