/*
 * Converts dp to pixels rounded to nearest: 10.3dp at density 2 gives 21.
 */
package com.app.utils

import com.app.App

object DensityUtils {
    fun dp2px(dp: Float): Int = (dp * App.context.resources.displayMetrics.density + 0.5f).toInt()
}
