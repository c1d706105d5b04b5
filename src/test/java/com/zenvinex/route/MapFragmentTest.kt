/*
 * Robolectric tests of the map tab inside Stub, checked against the map object behind the MapView,
 * which keeps the camera, map type, traffic and the added markers, polylines and polygons.
 * grantLocation, setFix and gpsOff decide what locating finds. setFix can also come after start,
 * as in the map type test, where the next click then finds the fix. Measuring is driven by tap,
 * which sends touch events into the map view. metresPerPixel turns the expected pixel distances
 * into metres from the current camera, so the assertions hold whatever zoom and centre the
 * fragment chose.
 */
package com.zenvinex.route

import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.app.TestSupport.click
import com.app.TestSupport.gpsOff
import com.app.TestSupport.grantLocation
import com.app.TestSupport.idle
import com.app.TestSupport.lastToast
import com.app.TestSupport.setFix
import com.app.dialog.LocationPermissionDialog
import com.app.utils.SpUtils
import com.base.event.MessageEvent
import com.hbht.navigation.app.navigation.R
import com.zenvinex.main.Stub
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import kotlin.math.cos

@RunWith(RobolectricTestRunner::class)
class MapFragmentTest {
    /**
     * Set by each start; map, v and text all read from it, so start must run first in every test.
     */
    private lateinit var stub: Stub

    /**
     * Looked up on each use, so it always reads the map of the current stub.
     */
    private val map: AMap get() = stub.findViewById<MapView>(R.id.navigation_mp_amap_map).map

    private fun start(): MapFragment {
        stub = Robolectric.buildActivity(Stub::class.java).setup().get()
        idle()
        // The MapFragment is picked by type because the activity also holds the bus tab's
        // fragment.
        return stub.supportFragmentManager.fragments.first { it is MapFragment } as MapFragment
    }

    private fun v(id: Int) = stub.findViewById<View>(id)
    private fun text(id: Int) = stub.findViewById<TextView>(id).text.toString()

    /**
     * A DOWN then an UP at the same point make one tap, which the map turns into a map click at
     * that screen position.
     */
    private fun tap(x: Float, y: Float) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
        v(R.id.navigation_mp_amap_map).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), it, x, y, 0))
    }

    /** Metres per pixel at the camera (stand-in's web-mercator, earth radius 6371008.8 m). */
    private fun metresPerPixel() = 2 * Math.PI * 6371008.8 / (256 * Math.pow(2.0, map.cameraPosition.zoom.toDouble())) *
        cos(Math.toRadians(map.cameraPosition.target.latitude))

    /**
     * Collects the message of every MessageEvent posted on the default EventBus while it is
     * registered; the locate test registers it before start and unregisters it at its end.
     */
    class Sink {
        val events = mutableListOf<String>()
        @Subscribe fun on(e: MessageEvent) { events += e.message }
    }

    @Test fun locateMeMovesCameraAddsOneMarkerAndSavesCity() {
        val sink = Sink().also { EventBus.getDefault().register(it) }
        grantLocation(); setFix(39.9095, 116.4590)
        val f = start()
        // The locate-me button moves the camera to the fix at zoom 16, adds one marker, fills the
        // address fields and stores the city under "getCurrenCity".
        click(v(R.id.navigation_tv_map_dw))
        assertEquals(16f, map.cameraPosition.zoom)
        assertEquals(39.9095, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(1, map.markers.size)
        assertEquals(listOf("北京市朝阳区建国门外大街1号", "北京市", "国贸大厦"), listOf(f.addrStr, f.mCity, f.mStarPoi))
        assertEquals("北京市", SpUtils.getString("getCurrenCity"))
        assertEquals("bus_city_select", sink.events.first()) // then the bus tab asks the map to relocate
        EventBus.getDefault().unregister(sink)
    }

    @Test fun mapTypeWithoutFixFallsBackToNormalPromptsOnceOrLocates() {
        // With no GPS fix the map opens as satellite. Choosing night then snaps the radio back to
        // normal and gives one toast and one permission dialog.
        grantLocation(); gpsOff()
        val f = start()
        assertEquals(AMap.MAP_TYPE_SATELLITE, map.mapType)
        click(v(R.id.rb_night))
        assertEquals(R.id.rb_normal, stub.findViewById<android.widget.RadioGroup>(R.id.rg_map_type).checkedRadioButtonId)
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(1, f.childFragmentManager.fragments.count { it is LocationPermissionDialog })
        setFix(39.9095, 116.4590)
        // Once a fix exists, the next night tap still falls back to normal but locates, adding one
        // marker; only the tap after that applies night.
        click(v(R.id.rb_night))
        assertEquals(R.id.rb_normal, stub.findViewById<android.widget.RadioGroup>(R.id.rg_map_type).checkedRadioButtonId)
        assertEquals(1, map.markers.size)
        click(v(R.id.rb_night))
        assertEquals(AMap.MAP_TYPE_NIGHT, map.mapType)
    }

    @Test fun twoTapsInAreaModeGiveRectangleArea() {
        start()
        click(v(R.id.navigation_tv_map_cmj))
        // In area mode, taps 100 px apart on both axes span a 100 × 100 px rectangle. Its area in
        // m² is checked within 1%, and it is drawn as one polygon of five points.
        tap(100f, 100f); tap(200f, 200f)
        val side = 100 * metresPerPixel()
        assertEquals(side * side, text(R.id.navigation_tv_map_measure_result).toDouble(), side * side * 0.01)
        assertEquals("m²", text(R.id.navigation_tv_map_measure_unit))
        assertEquals(5, map.polygons.single().points.size)
    }

    @Test fun lengthModeMeasuresOneSegmentIgnoresThirdTapAndResets() {
        start()
        click(v(R.id.navigation_tv_map_ccd))
        // Two taps 100 px apart on one row give a length checked within one pixel's worth of
        // metres.
        tap(100f, 100f); tap(200f, 100f)
        val length = text(R.id.navigation_tv_map_measure_result)
        assertEquals(100 * metresPerPixel(), length.toDouble(), metresPerPixel())
        // A third tap changes neither the result nor the two-point polyline.
        tap(200f, 200f)
        assertEquals(length, text(R.id.navigation_tv_map_measure_result))
        assertEquals(2, map.polylines.single().points.size)
        // Delete clears the markers and the line but keeps the panel. Close hides the panel, after
        // which a tap adds no marker.
        click(v(R.id.navigation_iv_map_measure_delete))
        assertEquals(0, map.markers.size + map.polylines.size)
        assertEquals(View.VISIBLE, v(R.id.navigation_rl_map_measure).visibility)
        click(v(R.id.navigation_iv_map_measure_close))
        assertEquals(View.GONE, v(R.id.navigation_rl_map_measure).visibility)
        tap(100f, 100f)
        assertEquals(0, map.markers.size)
    }

    @Test fun trafficToggles() {
        start()
        click(v(R.id.navigation_tv_map_lk))
        // One click turns traffic on and selects the button; a second turns both off.
        assertEquals(true to true, map.isTrafficEnabled to v(R.id.navigation_tv_map_lk).isSelected)
        click(v(R.id.navigation_tv_map_lk))
        assertEquals(false to false, map.isTrafficEnabled to v(R.id.navigation_tv_map_lk).isSelected)
    }

    @Test fun searchFunctionAndRouteOpenPlanningFromLocation() {
        grantLocation(); setFix(39.9095, 116.4590)
        start()
        // All three entries open NavigationActivity with the fix's latitude, its address as
        // startName and its city.
        for (id in listOf(R.id.navigation_tv_map_search, R.id.navigation_ly_function, R.id.navigation_tv_map_lx)) {
            click(v(id))
            val intent = shadowOf(stub).nextStartedActivity
            assertEquals(NavigationActivity::class.java.name, intent.component!!.className)
            assertEquals(39.9095, intent.getDoubleExtra("startLat", 0.0), 1e-9)
            assertEquals("北京市朝阳区建国门外大街1号" to "北京市", intent.getStringExtra("startName") to intent.getStringExtra("city"))
        }
    }

    @Test fun gpsOffShowsDialogConfirmOpensSettingsCancelOrCloseAsksForCity() {
        grantLocation(); gpsOff()
        val f = start()
        mapOf(R.id.navigation_tv_start to "请打开系统定位开关", R.id.navigation_tv_not_sett to "请手动选择城市",
            R.id.navigation_ivClose to "请手动选择城市").forEach { (id, toast) ->
            click(v(R.id.navigation_tv_map_lx))
            val dialog = f.childFragmentManager.fragments.last() as LocationPermissionDialog
            click(dialog.requireView().findViewById(id))
            assertEquals(toast to false, lastToast() to dialog.isAdded)
        }
        // The first started intent is the settings one, so the route button itself starts no
        // activity while GPS is off.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(stub).nextStartedActivity.action)
    }
}
