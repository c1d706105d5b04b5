/*
 * Selects the second drive route tab by setting currentRouteIndex to 1 and marking only the second
 * plan view selected.
 */
package com.zenvinex.route

import android.view.View
import com.hbht.navigation.wzadht.navigation.R

class RouteTab2Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 1
        fragment.driveRouteResults?.let {
            // Routes are redrawn only when at least two results exist; with a single result the
            // index still changes but nothing is redrawn.
            if (it.size > 1) {
                fragment.drawAllDriveRoutes(it)
            }
        }
        fragment.view!!.findViewById<View>(R.id.navigation_plan1).isSelected = false
        fragment.view!!.findViewById<View>(R.id.navigation_plan2).isSelected = true
        fragment.view!!.findViewById<View>(R.id.navigation_plan3).isSelected = false
    }
}
