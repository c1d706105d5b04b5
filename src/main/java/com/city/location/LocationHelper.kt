/*
 * A single shared helper runs one-shot AMap fixes, and startLocation replaces any earlier client.
 * onLocationChanged saves a successful city through CityRepository and CurrentCityStore. The
 * observer then reads city, since notifyObservers passes no argument.
 */
package com.city.location

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.app.App
import java.util.Observable
import java.util.Observer

/** The last locating's outcome: state 1 with the city's name when located, 2 when it failed. */
class CityInfoEntity(val state: Int = 0, val city: String = "")

/**
 * Locates once per startLocation(); a fix becomes the current city and the located one of
 * CityRepository.getSelectCitys(). Either way the observer is notified.
 */
class LocationHelper private constructor() : Observable(), AMapLocationListener {
    var city = CityInfoEntity()
        private set
    private var client: AMapLocationClient? = null

    /** The observer replaces any earlier one. */
    fun setObserver(observer: Observer) {
        deleteObservers()
        addObserver(observer)
    }

    fun startLocation() {
        // Destroys the previous client so repeated starts leave only one listener running.
        client?.onDestroy()
        // The privacy calls come before the client is created, which AMap's privacy check
        // requires.
        AMapLocationClient.updatePrivacyShow(App.context, true, true)
        AMapLocationClient.updatePrivacyAgree(App.context, true)
        client = AMapLocationClient(App.context).apply {
            setLocationOption(AMapLocationClientOption().apply { isOnceLocation = true })
            setLocationListener(this@LocationHelper)
            startLocation()
        }
    }

    override fun onLocationChanged(location: AMapLocation) {
        city = if (location.errorCode == 0) {
            // The saved name comes from the city list when the code matches, otherwise from AMap's
            // city name.
            val name = CityRepository.setLocationCity(location.cityCode, location.city).city!!
            CurrentCityStore.currenCity = name
            CityInfoEntity(1, name)
        } else {
            CityInfoEntity(2)
        }
        // Without setChanged, notifyObservers notifies nobody.
        setChanged()
        notifyObservers()
    }

    companion object {
        private val helper by lazy { LocationHelper() }

        fun getInstance() = helper
    }
}
