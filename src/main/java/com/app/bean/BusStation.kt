/*
 * Pairs a stop's name and id with a list of bus lines; toString prints all three fields.
 */
package com.app.bean

data class BusStation(
    var busStationName: String? = null,

    var BusStationId: String? = null,

    var busLines: List<BusLine> = mutableListOf()
) {
    override fun toString(): String {
        return "BusStation(busStationName=$busStationName, BusStationId=$BusStationId, busLines=$busLines)"
    }
}
