/*
 * A row whose busLineId is null becomes a header with its own layout showing cityName. Other rows
 * bind as ordinary lines, and the delete view reports its row's BusLine.
 */
package com.oblaria.adapter

import android.view.ViewGroup
import com.app.adapter.BusLineAdapter
import com.app.bean.BusLine
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hbht.navigation.wzadht.bus.R

/** Favourites: a city header (a BusLine with only cityName) above that city's line rows. */
class BusCollectAdapter : BusLineAdapter(R.layout.bus_item_collect) {
    init {
        // Registering the id is what makes taps on the delete view reach the child-click listener.
        addChildClickViewIds(R.id.bus_item_tv_delete)
    }

    fun setDeleteCollect(block: (BusLine) -> Unit) = setOnItemChildClickListener { _, _, position ->
        block(data[position])
    }

    /**
     * Any row without an id is a header; setItemClick already skips these rows.
     */
    override fun getDefItemViewType(position: Int) = if (data[position].busLineId == null) HEADER else 0

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createBaseViewHolder(parent, if (viewType == HEADER) R.layout.bus_item_collect_city else R.layout.bus_item_collect)

    override fun convert(holder: BaseViewHolder, item: BusLine) {
        if (holder.itemViewType == HEADER) holder.setText(R.id.bus_item_tv_city, item.cityName) else super.convert(holder, item)
    }

    private companion object {
        const val HEADER = 1
    }
}
