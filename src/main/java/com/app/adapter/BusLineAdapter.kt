package com.app.adapter

import com.app.bean.BusLine
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R

/** Bus line rows: the line's name and its terminals. */
open class BusLineAdapter(layoutResId: Int = R.layout.bus_item_line) :
    BaseQuickAdapter<BusLine, BaseViewHolder>(layoutResId) {

    /** Runs the block with the tapped line (rows without a line id, such as headers, are not lines). */
    fun setItemClick(block: (BusLine) -> Unit) = setOnItemClickListener { _, _, position ->
        data[position].takeIf { it.busLineId != null }?.let(block)
    }

    override fun convert(holder: BaseViewHolder, item: BusLine) {
        holder.setText(R.id.bus_item_tv_name, item.busLineName)
            .setText(R.id.bus_item_tv_terminal, "${item.originatingStation} → ${item.terminalStation}")
    }
}
