/*
 * Applies a POI picked from search to the fragment's route state, branching on
 * currentEditingPoint. The start branch fills the start fields and marker. The end branch fills
 * the end fields, also saves the POI under a stored-address key, and replans when a start exists.
 * Any other value fills the end, switches the mode to car, replans at once, and redraws the map
 * markers and camera itself. Every branch records the POI in search history through PoiStorage.
 */
package com.zenvinex.route

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.core.PoiItem
import com.hbht.navigation.wzadht.navigation.R
import com.places.storage.PoiStorage

class PoiSelectedAction(
    private val fragment: NavigationFragment,
    private val poiItem: PoiItem
) : () -> Unit {

    override fun invoke() {
        // currentEditingPoint is compared as a string: only "start" and "end" are matched, and any
        // other value takes the else branch.
        when (fragment.currentEditingPoint) {
            "start" -> {
                fragment.mStartLat = poiItem.latLonPoint.latitude
                fragment.mStartLon = poiItem.latLonPoint.longitude
                fragment.mStartAddress = poiItem.title
                fragment.mStarPoi = poiItem.poiId

                fragment.view!!.findViewById<TextView>(R.id.navigation_et_navigation_start).text = fragment.mStartAddress

                PoiStorage.insertSearchAddress(poiItem)
                fragment.hideSearchInterface()
                fragment.mStartCity = poiItem.cityCode ?: poiItem.snippet ?: ""

                // Choosing a start never triggers route planning here; only the end branch and the
                // else branch call startRoutePlan.
                fragment.updateStartMarker()
            }
            "end" -> {
                fragment.mEndCity = poiItem.cityCode ?: poiItem.snippet ?: ""
                fragment.mEndLat = poiItem.latLonPoint.latitude
                fragment.mEndLon = poiItem.latLonPoint.longitude
                fragment.mEndPoi = poiItem.poiId
                Log.v("PoiSelectedAction",poiItem.poiId)
                fragment.mEndAddress = poiItem.title

                fragment.view!!.findViewById<TextView>(R.id.navigation_et_navigation_end).text = fragment.mEndAddress

                PoiStorage.insertSearchAddress(poiItem)
                // adressType 0 or 1 saves the POI under is_gohome_adress and 2 or 3 saves it under
                // is_gogs_adress; any other value, such as 4, saves nothing beyond search history.
                if (fragment.adressType == 0 || fragment.adressType == 1) {
                    PoiStorage.insertAddress(poiItem, "is_gohome_adress")
                } else if (fragment.adressType == 2 || fragment.adressType == 3) {
                    PoiStorage.insertAddress(poiItem, "is_gogs_adress")
                }

                fragment.hideSearchInterface()
                fragment.updateEndMarker()

                // A replan needs a start, and a start at 0.0 latitude or longitude counts as
                // unset, so the route waits until a start is picked.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                    fragment.startRoutePlan()
                }
            }
            else -> {
                // This branch sets the end the same way as the end branch, but it swaps the search
                // history list for the start and end panel instead of calling hideSearchInterface.
                fragment.mEndLat = poiItem.latLonPoint.latitude
                fragment.mEndLon = poiItem.latLonPoint.longitude
                fragment.mEndPoi = poiItem.poiId
                fragment.mEndAddress = poiItem.title
                fragment.mEndCity = poiItem.cityCode ?: poiItem.snippet ?: ""

                PoiStorage.insertSearchAddress(poiItem)
                if (fragment.adressType == 0 || fragment.adressType == 1) {
                    PoiStorage.insertAddress(poiItem, "is_gohome_adress")
                } else if (fragment.adressType == 2 || fragment.adressType == 3) {
                    PoiStorage.insertAddress(poiItem, "is_gogs_adress")
                }

                fragment.view!!.findViewById<LinearLayout>(R.id.navigation_search_history).visibility = View.GONE
                fragment.view!!.findViewById<RelativeLayout>(R.id.navigation_layout_search_start_end).visibility = View.VISIBLE

                fragment.view!!.findViewById<TextView>(R.id.navigation_et_navigation_end).text = fragment.mEndAddress

                // Mode 1 is car, which matches the car radio button checked on the next line.
                fragment.navigationType = 1
                fragment.view!!.findViewById<RadioButton>(R.id.navigation_type_car).isChecked = true

                // Unlike the end branch, planning here is requested without checking that a start
                // is set.
                fragment.startRoutePlan()

                // Clearing the map before adding markers leaves only the start and end markers
                // drawn below, azure for the start and red for the end.
                fragment.aMap?.clear()

                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                    fragment.aMap?.addMarker(
                            MarkerOptions()
                                    .position(LatLng(fragment.mStartLat, fragment.mStartLon))
                                    .title("起点")
                                    .snippet(fragment.mStartAddress)
                                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
                    )
                }

                fragment.aMap?.addMarker(
                        MarkerOptions()
                                .position(LatLng(fragment.mEndLat, fragment.mEndLon))
                                .title("终点")
                                .snippet(fragment.mEndAddress)
                                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                )

                // With both points, the camera fits a bounds box holding them with 100 pixels of
                // padding; with only an end, it centres on the end at zoom level 15.
                if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                    val builder = LatLngBounds.Builder()
                    builder.include(LatLng(fragment.mStartLat, fragment.mStartLon))
                    builder.include(LatLng(fragment.mEndLat, fragment.mEndLon))
                    fragment.aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100))
                } else {
                    fragment.aMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(fragment.mEndLat, fragment.mEndLon), 15f))
                }
            }
        }
    }
}
