/*
 * Holds the list passed to setList and one click listener, and binds each row's title and snippet
 * from the PoiItem at that row's position.
 */
package com.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import com.hbht.navigation.wzadht.navigation.R

/**
 * Rows of places (title, snippet); a tap hands the row's PoiItem to the listener.
 */
class PoiSearchAdapter : RecyclerView.Adapter<PoiSearchAdapter.Holder>() {
    private var list: List<PoiItem> = emptyList()
    private var listener: ((PoiItem) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.poi_tv_title)
        val snippet: TextView = view.findViewById(R.id.poi_tv_snippet)
    }

    /**
     * Keeps the caller's list reference and redraws every row; getItemCount and onBindViewHolder
     * read this list from then on.
     */
    fun setList(list: List<PoiItem>) {
        this.list = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (PoiItem) -> Unit) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_poi_search, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        holder.snippet.text = item.snippet
        // The listener is read when the tap happens, so a listener set after binding still
        // applies; with none set, a tap does nothing.
        holder.itemView.setOnClickListener { listener?.invoke(item) }
    }

    override fun getItemCount() = list.size
}
