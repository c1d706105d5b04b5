/*
 * Colours the first occurrence of the search text in each city name. Matching is case-sensitive,
 * so cities found only through their pinyin show no mark.
 */
package com.city.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.app.bean.CityItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R

/** Search results: the city (with the search text marked) and its province. */
class SearchAddressAdapter(layoutRes: Int) : BaseQuickAdapter<CityItem, BaseViewHolder>(layoutRes) {
    private var searchText = ""

    /**
     * Only stores the text; rows already bound keep their old mark until they are bound again.
     */
    fun setSearchText(text: String) {
        searchText = text
    }

    override fun convert(holder: BaseViewHolder, item: CityItem) {
        val name = SpannableString(item.city)
        val start = item.city!!.indexOf(searchText)
        // Empty text is skipped because indexOf finds it at 0.
        if (searchText.isNotEmpty() && start >= 0) {
            name.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.city_mark)),
                start, start + searchText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        holder.setText(R.id.bus_tvAddress, name).setText(R.id.bus_tvProvince, item.province)
    }
}
