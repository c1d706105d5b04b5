/*
 * Selects the first of three drive route tabs: it sets currentRouteIndex to 0, redraws all stored
 * drive routes if any exist, and marks only the first plan view selected.
 */
package com.zenvinex.route

import android.view.View
import com.hbht.navigation.wzadht.navigation.R

class RouteTab1Action(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.currentRouteIndex = 0
        fragment.driveRouteResults?.let { fragment.drawAllDriveRoutes(it) }
        fragment.view!!.findViewById<View>(R.id.navigation_plan1).isSelected = true
        fragment.view!!.findViewById<View>(R.id.navigation_plan2).isSelected = false
        fragment.view!!.findViewById<View>(R.id.navigation_plan3).isSelected = false
    }
}
