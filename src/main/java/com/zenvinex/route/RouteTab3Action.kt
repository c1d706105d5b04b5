/*
 * Selects the third drive route tab by setting currentRouteIndex to 2 and marking only the third
 * plan view selected.
 */
package com.zenvinex.route

import android.view.View
import com.hbht.navigation.wzadht.navigation.R

class RouteTab3Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 2
        fragment.driveRouteResults?.let {
            // Redrawing needs at least three results: a size of 3 passes, while a size of 2 keeps
            // the old drawing even though the index is already 2.
            if (it.size > 2) {
                fragment.drawAllDriveRoutes(it)
            }
        }
        fragment.view!!.findViewById<View>(R.id.navigation_plan1).isSelected = false
        fragment.view!!.findViewById<View>(R.id.navigation_plan3).isSelected = true
        fragment.view!!.findViewById<View>(R.id.navigation_plan2).isSelected = false
    }
}
