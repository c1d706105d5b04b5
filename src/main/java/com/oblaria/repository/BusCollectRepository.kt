/*
 * Every call reads the JSON from SpUtils, changes it and writes it all back; a missing key reads
 * as an empty list.
 */
package com.oblaria.repository

import com.app.bean.BusCity
import com.app.bean.BusLine
import com.app.utils.GsonUtils
import com.app.utils.SpUtils

/**
 * Favourite bus lines grouped by city, and the line search history (newest first), kept as JSON.
 */
object BusCollectRepository {
    private const val KEY_COLLECT = "bus_collect_list"
    private const val KEY_SEARCH = "bus_search_list"

    fun collectBusList(): List<BusCity> = read(KEY_COLLECT, Array<BusCity>::class.java)

    fun setBusCollect(line: BusLine) {
        val cities = collectBusList().toMutableList()
        val city = cities.find { it.cityCode == line.cityCode }
            ?: BusCity(line.cityCode, line.cityName).also { cities.add(it) }
        // A line already saved under this city is not added again. New lines, like new cities, go
        // to the end.
        if (city.busList.none { it.busLineId == line.busLineId }) city.busList = city.busList + line
        SpUtils.set(KEY_COLLECT, GsonUtils.objectToString(cities))
    }

    /** Removes the line by id; a city left without lines drops out. */
    fun deleteBusCollect(line: BusLine) {
        val cities = collectBusList()
        cities.forEach { city -> city.busList = city.busList.filter { it.busLineId != line.busLineId } }
        SpUtils.set(KEY_COLLECT, GsonUtils.objectToString(cities.filter { it.busList.isNotEmpty() }))
    }

    fun insertBusSerch(line: BusLine) {
        // Moves the line to the front without duplicates: history A, B, C plus B gives B, A, C.
        val list = listOf(line) + getBusSerchList().filter { it.busLineId != line.busLineId }
        SpUtils.set(KEY_SEARCH, GsonUtils.objectToString(list))
    }

    fun getBusSerchList(): MutableList<BusLine> = read(KEY_SEARCH, Array<BusLine>::class.java).toMutableList()

    /**
     * Passing null removes the key, so the next read is empty.
     */
    fun cleanBusSerchList() = SpUtils.set(KEY_SEARCH, null)

    private fun <T> read(key: String, type: Class<Array<T>>): List<T> =
        SpUtils.getString(key)?.let { GsonUtils.gson.fromJson(it, type).toList() } ?: emptyList()
}
