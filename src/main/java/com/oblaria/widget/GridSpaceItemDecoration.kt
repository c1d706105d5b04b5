/*
 * Gives every grid cell the same inset on all four sides.
 */
package com.oblaria.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Half the space on every side of each cell, so neighbouring cells are the whole space apart. */
class GridSpaceItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer division: spacePx 15 gives 7 per side, so cells end up 14 apart and outer edges
        // are inset by 7.
        outRect.set(spacePx / 2, spacePx / 2, spacePx / 2, spacePx / 2)
    }
}
