/*
 * Reacts to a travel mode choice by mapping the checked view id to navigationType 1 to 4 (car,
 * cycle, walk, bus). Each choice clears earlier route results and replans when the start and end
 * are both set. It also controls the biking sub-type panel, which is visible only in cycle mode.
 */
package com.zenvinex.route

import android.view.View
import android.widget.FrameLayout
import com.hbht.navigation.wzadht.navigation.R

class RouteTypeCheckedAction(
    private val fragment: NavigationFragment,
    private val checkedId: Int
) : () -> Unit {

    override fun invoke() {
        // The biking sub-type panel is hidden first; the cycle choice shows it again.
        fragment.view!!.findViewById<FrameLayout>(R.id.navigation_fl_biking_type).visibility = View.GONE

        // An id that matches no mode leaves navigationType unchanged and only hides the biking
        // panel.
        when (checkedId) {
            R.id.navigation_type_car -> {
                fragment.navigationType = 1
                fragment.clearRouteResults()

                // Each branch replans only when all four coordinates are non-zero, because 0.0
                // means a point was never chosen.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
            R.id.navigation_type_cycle -> {
                fragment.navigationType = 2
                fragment.view!!.findViewById<FrameLayout>(R.id.navigation_fl_biking_type).visibility = View.VISIBLE
                // Entering cycle mode resets rideType to 0, so the first biking sub-type applies
                // whatever was picked before.
                fragment.rideType = 0
                fragment.clearRouteResults()

                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
            R.id.navigation_type_walk -> {
                fragment.navigationType = 3
                fragment.clearRouteResults()

                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
            R.id.navigation_icon_bus -> {
                fragment.navigationType = 4
                fragment.clearRouteResults()

                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
        }
    }
}
