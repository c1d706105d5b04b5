/*
 * Gson turns PoiItem values into JSON strings and back, one SpUtils entry per key; the history is
 * a single JSON array that every insert rewrites in full.
 */
package com.places.storage

import com.amap.api.services.core.PoiItem
import com.app.utils.GsonUtils
import com.app.utils.SpUtils

/**
 * Picked places, kept as JSON in SpUtils: the home / company address under its key, and the search
 * history (newest first, no repeats) under "poi_search_history".
 */
object PoiStorage {
    private const val HISTORY = "poi_search_history"

    fun getPoiItemAdress(key: String): PoiItem? =
        SpUtils.getString(key)?.let { GsonUtils.gson.fromJson(it, PoiItem::class.java) }

    fun insertAddress(poi: PoiItem, key: String) = SpUtils.set(key, GsonUtils.objectToString(poi))

    fun insertSearchAddress(poi: PoiItem) {
        // Drops any entry with the same title and an equal latLonPoint, then prepends the new
        // item, so a repeat moves to the front: history [A, B], insert B, stored [B, A].
        val list = getPoiItemHistoryList().filterNot { it.title == poi.title && it.latLonPoint == poi.latLonPoint }
        SpUtils.set(HISTORY, GsonUtils.objectToString(listOf(poi) + list))
    }

    fun getPoiItemHistoryList(): List<PoiItem> =
        SpUtils.getString(HISTORY)?.let { GsonUtils.gson.fromJson(it, Array<PoiItem>::class.java).toList() } ?: emptyList()
}
