/*
 * Parses city.json once, on first use, then builds a fresh pinyin-sorted CityItem list on every
 * call, so changes to the returned items are not kept. Only the located-city list is written, as
 * JSON through SpUtils.
 */
package com.city.location

import com.app.App
import com.app.bean.CityItem
import com.app.bean.ProvinceInfo
import com.app.utils.GsonUtils
import com.app.utils.SpUtils

/**
 * The cities of assets/city.json (provinces and their cities, codes as the map SDK's citycodes,
 * plus the hot-city names) and the cities the user has located, kept under "selectCitys".
 */
object CityRepository {
    private class CityData {
        var hot: List<String> = listOf()
        var provinces: List<ProvinceInfo> = listOf()
    }

    private val data: CityData by lazy {
        App.context.assets.open("city.json").reader().use { GsonUtils.gson.fromJson(it, CityData::class.java) }
    }

    /** Every city, ordered by pinyin. */
    fun getCitys(): MutableList<CityItem> = data.provinces.flatMap { p ->
        p.cityList.orEmpty().map { CityItem(it.name, it.code).apply { pinyin = it.pinyin; province = p.name } }
    }.sortedBy { it.pinyin }.toMutableList()

    /**
     * Keeps the order of the hot list and drops names missing from the city list.
     */
    fun getHotCites(): MutableList<CityItem> = getCitys().let { all ->
        data.hot.mapNotNull { name -> all.find { it.city == name } }.toMutableList()
    }

    /** Cities whose name or pinyin contains the text. */
    fun getCitesByName(text: String): List<CityItem> =
        getCitys().filter { it.city!!.contains(text) || it.pinyin.contains(text, true) }

    /**
     * Null until setLocationCity has saved a list.
     */
    fun getSelectCitys(): MutableList<CityItem>? = SpUtils.getString("selectCitys")?.let {
        GsonUtils.gson.fromJson(it, Array<CityItem>::class.java).toMutableList()
    }

    /** Makes the city with this code (or, if none has it, this name) the located one. */
    fun setLocationCity(code: String?, name: String): CityItem {
        val city = getCitys().find { it.code == code } ?: CityItem(name, code ?: "")
        city.isLocation = true
        // Earlier entries with the same code are dropped and the rest lose the location flag. If X
        // (located) and Y are saved, locating Y saves Y (located), then X.
        val citys = getSelectCitys().orEmpty().filter { it.code != city.code }.onEach { it.isLocation = false }
        SpUtils.set("selectCitys", GsonUtils.objectToString(listOf(city) + citys))
        return city
    }
}
