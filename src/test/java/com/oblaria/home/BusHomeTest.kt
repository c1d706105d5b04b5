/*
 * Each test opens the Stub activity, with or without the location permission and with a GPS
 * position set. It taps the bus tab and lets a second of looper time pass for the position and the
 * nearby station search. The tests then read BusLineAdapter's data and the bound rows, tap rows
 * and buttons, and check the detail panel, the started intents and the retry of a failed search.
 */
package com.oblaria.home

import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.TestSupport.app
import com.app.TestSupport.click
import com.app.TestSupport.grantLocation
import com.app.TestSupport.setFix
import com.app.adapter.BusLineAdapter
import com.city.location.CurrentCityStore
import com.hbht.navigation.wzadht.bus.R
import com.zenvinex.main.Stub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The bus tab of the main screen, near 国贸 in 北京 on the AMap stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class BusHomeTest {
    private lateinit var main: ActivityController<Stub>

    @After
    fun close() {
        // main is set by openBusTab, so every test must call that before close runs.
        main.pause().stop().destroy()
    }

    /**
     * The position is set even without the permission, so the grant alone decides whether the
     * screen can read it.
     */
    private fun openBusTab(granted: Boolean = true, lat: Double = 39.9095, lon: Double = 116.4590): Stub {
        if (granted) grantLocation()
        setFix(lat, lon)
        main = Robolectric.buildActivity(Stub::class.java).setup()
        // The tab id comes from the navigation module's R, not from this module's.
        click(main.get().findViewById(com.hbht.navigation.wzadht.navigation.R.id.main_tab_bus))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return main.get()
    }

    private fun lines(a: Stub) = (a.findViewById<RecyclerView>(R.id.bus_rc_bus).adapter as BusLineAdapter).data

    /**
     * Only rows that are already bound have a holder; any other row makes the !! throw.
     */
    private fun row(a: Stub, i: Int) = a.findViewById<RecyclerView>(R.id.bus_rc_bus).findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * Checks only the view's own visibility, and GONE and INVISIBLE both count as hidden.
     */
    private fun shown(a: Stub, id: Int) = a.findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun aFixListsTheLinesOfNearbyStations() {
        val a = openBusTab()
        val rows = lines(a)
        // 招呼站 skipped, "(公交站)" stripped, 专3路 (no terminals) dropped
        assertEquals(listOf("四惠枢纽站", "国贸", "天安门东", "西单路口东", "老山公交场站", "前门", "北京站"),
            rows.map { it.busStationName }.distinct())
        assertEquals(setOf("BJ001", "BJ002", "BJ004"), rows.map { it.busLineId }.toSet())
        // 1路 at two stations: the rows name the station
        assertEquals(listOf("BJ001", "BJ001"), rows.take(2).map { it.busLineId })
        // The rows tell such duplicates apart by 站点： followed by the station name.
        assertEquals(listOf("站点：四惠枢纽站", "站点：国贸"), (0..1).map { row(a, it).findViewById<TextView>(R.id.bus_item_tv_station).text.toString() })
    }

    @Test
    fun aLineShowsItsPanelAndOpensTheDetail() {
        val a = openBusTab()
        click(row(a, 0))
        assertEquals("1路", a.findViewById<TextView>(R.id.tv_bus_detail_name).text.toString())
        assertEquals("老山公交场站", a.findViewById<TextView>(R.id.tv_bus_detail_last_name).text.toString())
        // Opening the panel hides the line list, and the back button below restores it.
        assertEquals(false, shown(a, R.id.ly_bus_recyclerView))
        click(a.findViewById(R.id.tv_bus_view_detail_line))
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(BusDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("BJ001", detail.getStringExtra("busLineId"))
        click(a.findViewById(R.id.iv_bus_back))
        assertEquals(false, shown(a, R.id.rl_bus_detaile))
        assertEquals(true, shown(a, R.id.ly_bus_recyclerView))
    }

    @Test
    fun aLineOfAnotherCityOpensItsDetail() {
        val a = openBusTab(lat = 39.1365, lon = 117.2090) // 天津: 北京's 京津城际快巴 stops at 天津站 (022)
        click(row(a, lines(a).indexOfFirst { it.busLineId == "BJ004" }))
        click(a.findViewById(R.id.tv_bus_view_detail_line))
        val intent = shadowOf(a).nextStartedActivity
        // The cityCode extra is 022 even though the line belongs to 北京.
        assertEquals("022", intent.getStringExtra("cityCode"))
        val detail = Robolectric.buildActivity(BusDetailActivity::class.java, intent).setup().get()
        assertEquals("北京站 → 天津站", detail.findViewById<TextView>(R.id.bus_detail_tv_terminal).text.toString())
    }

    @Test
    fun aSearchThatFailsOnceIsRetried() {
        val a = openBusTab(lat = 39.1365, lon = 117.2090) // 天津
        CurrentCityStore.currenCity = "拉萨" // no stations: the first search fails
        (a.supportFragmentManager.fragments.single { it is BusHomeFragment } as BusHomeFragment).searchLine()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        // The retry reads the city again: after the switch to 北京 at 500 ms, it lists BJ001 first
        // within the next second.
        CurrentCityStore.currenCity = "北京"
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(true, shown(a, R.id.bus_rc_bus))
        assertEquals("BJ001", lines(a)[0].busLineId)
    }

    @Test
    fun theSearchBoxOpensBusRoutePlanning() {
        val a = openBusTab()
        click(a.findViewById(R.id.bus_tv_search))
        val route = shadowOf(app).nextStartedActivity
        assertEquals("com.zenvinex.route.NavigationActivity", route.component!!.className)
        // Route planning opens with navigationType 4 and the place name at the position, 国贸大厦, as
        // mStarPoi.
        assertEquals(4, route.getIntExtra("navigationType", 0))
        assertEquals("国贸大厦", route.getStringExtra("mStarPoi"))
    }

    @Test
    fun thePromptsOpenButtonAsksForLocationAndLists() {
        // Without the permission, the prompt stays shown.
        val a = openBusTab(granted = false)
        assertEquals(true, shown(a, R.id.bus_ll_location))
        click(a.findViewById(R.id.bus_tv_open))
        val ask = shadowOf(a).lastRequestedPermission
        grantLocation()
        // Feeds the recorded request back as granted, the way the system would answer it.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
            IntArray(ask.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS) // the fix, then the station search
        assertEquals(false, shown(a, R.id.bus_ll_location))
        assertEquals(9, lines(a).size)
    }
}
