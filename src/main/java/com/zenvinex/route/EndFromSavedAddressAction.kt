/*
 * Loads a stored POI picked by the fragment's adressType and copies its city, coordinates, id and
 * title into the fragment's end fields. It then refreshes the end text, the search history, the
 * panels and the end marker, and replans if a start exists. Nothing happens when no POI is stored
 * under the key.
 */
package com.zenvinex.route

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.amap.api.services.core.PoiItem
import com.hbht.navigation.wzadht.navigation.R
import com.places.storage.PoiStorage

// Uses the saved home or company address as the route end
class EndFromSavedAddressAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        var poiItemAdress: PoiItem? = null
        // adressType 1 reads the is_gohome_adress key, and every other value reads is_gogs_adress.
        if (fragment.adressType == 1) {
            poiItemAdress = PoiStorage.getPoiItemAdress("is_gohome_adress")
        } else {
            poiItemAdress = PoiStorage.getPoiItemAdress("is_gogs_adress")
        }
        if (poiItemAdress != null) {
            // The city falls back to the snippet and then to an empty string when the city code is
            // null.
            fragment.mEndCity = poiItemAdress.cityCode ?: poiItemAdress.snippet ?: ""
            fragment.mEndLat = poiItemAdress.latLonPoint.latitude
            fragment.mEndLon = poiItemAdress.latLonPoint.longitude
            fragment.mEndPoi = poiItemAdress.poiId
            fragment.mEndAddress = poiItemAdress.title
            
            fragment.view!!.findViewById<TextView>(R.id.navigation_et_navigation_end).text = fragment.mEndAddress
            
            PoiStorage.insertSearchAddress(poiItemAdress)
            fragment.hideSearchInterface()
            fragment.view!!.findViewById<RelativeLayout>(R.id.navigation_ry_adress).visibility = View.GONE
            
            fragment.updateEndMarker()
            
            // Only the start is checked because the end was just set from the stored POI.
            if (fragment.mStartLat != 0.0 && fragment.mStartLon != 0.0) {
                fragment.startRoutePlan()
            }
        }
    }
}
