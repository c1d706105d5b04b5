/*
 * Binds BusLine items to rows. Name and terminals always show, plus a station line where the
 * layout has that view. BusCollectAdapter and BusSearchAdapter reuse it with other layouts.
 */
package com.app.adapter

import android.view.View
import android.widget.TextView
import com.app.bean.BusLine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R

/** Bus line rows: the line's name, its terminals and, on the bus tab, the station it stops at. */
open class BusLineAdapter(layoutResId: Int = R.layout.bus_item_line) :
    BaseQuickAdapter<BusLine, BaseViewHolder>(layoutResId) {

    /** Runs the block with the tapped line (rows without a line id, such as headers, are not lines). */
    fun setItemClick(block: (BusLine) -> Unit) = setOnItemClickListener { _, _, position ->
        data[position].takeIf { it.busLineId != null }?.let(block)
    }

    override fun convert(holder: BaseViewHolder, item: BusLine) {
        // The terminal text joins origin and terminal with an arrow, so origin A and terminal B
        // show as A → B.
        holder.setText(R.id.bus_item_tv_name, item.busLineName)
            .setText(R.id.bus_item_tv_terminal, "${item.originatingStation} → ${item.terminalStation}")
        // search results and favourites have no station (and the favourites' rows no such view)
        holder.getViewOrNull<TextView>(R.id.bus_item_tv_station)?.apply {
            // The text is set even when the name is null; only the visibility check below hides
            // it.
            text = "站点：${item.busStationName}"
            visibility = if (item.busStationName == null) View.GONE else View.VISIBLE
        }
    }
}
