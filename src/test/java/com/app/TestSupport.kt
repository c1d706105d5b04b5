/*
 * The helpers act on Robolectric's shadows of the running App: they grant permissions, switch GPS
 * and set its position, advance the main looper, click the way a user does and read the latest
 * toast. click depends on idle, and the location tests call setFix before they open a screen.
 */
package com.app

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.app.utils.ClickUtils
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Shared setup for the tests: permissions, a device fix, the main looper, clicks, toasts. */
object TestSupport {
    /**
     * Casts the running application, so the tests need App configured as the application.
     */
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /**
     * Grants the app fine, coarse and extra-command location permissions, so permission checks
     * pass without a dialog.
     */
    fun grantLocation() = shadowOf(app).grantPermissions(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
    )

    /** GPS on, with this last known fix. */
    fun setFix(lat: Double, lon: Double) {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
        })
    }

    /**
     * Leaves any earlier position in place and only disables the GPS provider.
     */
    fun gpsOff() {
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
    }

    /** Runs the main looper for a second: a location fix comes about a second after it is asked for. */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** A click a user makes: after the double-click guard's interval, then the looper runs. */
    fun click(view: View) {
        ClickUtils.isFastDoubleClick() // the guard's last click may be an earlier test's, on its reset clock
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /**
     * Null when no toast has been shown.
     */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
