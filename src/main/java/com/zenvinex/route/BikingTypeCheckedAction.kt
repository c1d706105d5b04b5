/*
 * Handles a change of the biking sub-type choice: maps the checked view id to rideType 0 or 1,
 * drops earlier route results and replans when both route ends are known.
 */
package com.zenvinex.route

import com.hbht.navigation.wzadht.navigation.R

class BikingTypeCheckedAction(
    private val checkedId: Int,
    private val fragment: NavigationFragment
) : () -> Unit {

    override fun invoke() {
        when (checkedId) {
            R.id.navigation_biking_type1 -> {
                fragment.rideType = 0
                fragment.clearRouteResults()

                // A coordinate of exactly 0.0 counts as unset, so a replan runs only when all four
                // values are non-zero; an id matching neither choice changes nothing.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
            R.id.navigation_biking_type2 -> {
                fragment.rideType = 1
                fragment.clearRouteResults()

                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0 &&
                    fragment.mEndLat != 0.0 && fragment.mEndLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
        }
    }
}
