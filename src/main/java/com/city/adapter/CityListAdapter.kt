/*
 * Groups a pinyin-sorted city list under letter headers: initLetter records each letter's first
 * data index, and convert shows the letter only on that row.
 */
package com.city.adapter

import com.app.bean.CityItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R

/** City rows; the first city of each letter shows the letter above it. */
class CityListAdapter(cities: MutableList<CityItem>) :
    BaseQuickAdapter<CityItem, BaseViewHolder>(R.layout.item_city_list, cities) {
    private val letterPositions = HashMap<String, Int>()

    /**
     * Call this after the data changes, since the positions are not refreshed otherwise.
     */
    fun initLetter() {
        letterPositions.clear()
        // getOrPut keeps the first index, so letters A, A, B record A at 0 and B at 2.
        data.forEachIndexed { i, item -> letterPositions.getOrPut(letterOf(item)) { i } }
    }

    /** The data index of the letter's first city, or -1. */
    fun getLetterPosition(letter: String) = letterPositions[letter] ?: -1

    override fun convert(holder: BaseViewHolder, item: CityItem) {
        val letter = letterOf(item)
        holder.setText(R.id.city_tvLetter, letter)
            .setGone(R.id.city_tvLetter, getLetterPosition(letter) != getItemPosition(item))
            .setText(R.id.city_tvName, item.city)
    }

    private fun letterOf(item: CityItem) = item.pinyin.take(1).uppercase()
}
