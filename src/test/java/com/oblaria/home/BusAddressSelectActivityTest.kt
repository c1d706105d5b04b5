/*
 * Each test opens BusAddressSelectActivity the way the app does, through show from a host
 * Activity, and then picks a city from the list, the search results, the hot grid or the located
 * header. A registered subscriber collects the type of every CityPickEvent. assertPicked can then
 * check that exactly one event of the expected type fired, that CurrentCityStore holds the city
 * and that the screen is closing. The types seen are 1 for located, 2 for list, 3 for search and 4
 * for hot city.
 */
package com.oblaria.home

import android.app.Activity
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.TestSupport.app
import com.app.TestSupport.click
import com.app.TestSupport.gpsOff
import com.app.TestSupport.grantLocation
import com.app.TestSupport.idle
import com.app.TestSupport.lastToast
import com.app.TestSupport.setFix
import com.app.dialog.LocationPermissionDialog
import com.base.event.CityPickEvent
import com.base.widget.SideLetterBar
import com.city.adapter.CityListAdapter
import com.city.location.CurrentCityStore
import com.city.location.LocationHelper
import com.hbht.navigation.wzadht.bus.R
import com.location.dialog.LocationDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class BusAddressSelectActivityTest {
    /**
     * onPick fills this on the thread that posts the event, and each test gets a fresh instance.
     */
    private val events = mutableListOf<Int>()

    @Subscribe fun onPick(e: CityPickEvent) { events += e.type }

    /**
     * EventBus.getDefault() is process-wide, so unregistering after each test keeps this instance
     * from receiving the next test's events.
     */
    @Before fun register() = EventBus.getDefault().register(this)

    @After fun unregister() = EventBus.getDefault().unregister(this)

    private lateinit var screen: ActivityController<BusAddressSelectActivity>

    private fun open(): BusAddressSelectActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Taking the intent that show started tests show's extras as well as the screen.
        BusAddressSelectActivity.show(host, BusAddressSelectActivity.TYPE_FROM_HOME)
        val intent = shadowOf(host).nextStartedActivity
        screen = Robolectric.buildActivity(BusAddressSelectActivity::class.java, intent).setup()
        return screen.get().also { idle() }
    }

    private fun row(rv: RecyclerView, pos: Int): View {
        // Scrolling and then idling binds the row; the !! throws if the position still has no
        // holder.
        rv.scrollToPosition(pos)
        idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun list(a: Activity) = a.findViewById<RecyclerView>(R.id.bus_rv_choose_area)

    private fun hotGrid(a: BusAddressSelectActivity) = a.supportFragmentManager.fragments
        .filterIsInstance<HotCityFragment>().single().requireView().findViewById<RecyclerView>(R.id.bus_recyclerView)

    private fun assertPicked(a: Activity, city: String, type: Int) {
        assertEquals(city, CurrentCityStore.currenCity)
        assertEquals(listOf(type), events)
        assertTrue(a.isFinishing)
    }

    @Test fun pickFromList() {
        val a = open()
        // Adapter positions run one ahead of the data, so data index i is row i + 1.
        val i = (list(a).adapter as CityListAdapter).data.indexOfFirst { it.city == "上海" }
        click(row(list(a), i + 1))
        assertPicked(a, "上海", 2)
        screen.pause().stop().destroy()
        // Destroying the screen must remove it from LocationHelper's observers.
        assertEquals(0, LocationHelper.getInstance().countObservers()) // the closed screen is let go
    }

    @Test fun searchByName() {
        val a = open()
        val input = a.findViewById<EditText>(R.id.bus_etAddress)
        input.setText("市")
        assertEquals("请输入具体城市名称", lastToast())
        input.setText("州")
        val rv = a.findViewById<RecyclerView>(R.id.bus_rvSearchAddress)
        val names = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.bus_tvAddress).text.toString() }
        // These are the cities whose names contain 州, in the adapter's order, so row 1 is 广州.
        assertEquals(listOf("福州", "广州", "杭州", "兰州", "苏州", "西双版纳傣族自治州", "郑州"), names)
        click(row(rv, 1))
        assertPicked(a, "广州", 3)
    }

    @Test fun pickHotCity() {
        val a = open()
        // Row 1 of the hot grid is 上海, as letterBarOrderAndHotNames shows.
        click(row(hotGrid(a), 1))
        assertPicked(a, "上海", 4)
    }

    @Test fun locateFromHeader() {
        // The permission is granted but GPS is off, so tapping the header cannot locate.
        grantLocation(); gpsOff()
        val a = open()
        val header = a.findViewById<TextView>(R.id.bus_tvLocationFailed)
        click(header)
        assertEquals("GPS未打开", header.text.toString())
        val gps = a.supportFragmentManager.fragments.filterIsInstance<LocationPermissionDialog>().single()
        // The dialog's start button opens the settings, which the line below picks up as the next
        // started Activity.
        click(gps.requireView().findViewById(R.id.navigation_tv_start))
        // GPS on, no fix yet: back from the settings, the open 定位失败 dialog locates again
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Returning from it with RESULT_CANCELED is enough for the screen to try locating again.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_CANCELED, null)
        val state = a.supportFragmentManager.fragments.filterIsInstance<LocationDialog>().single().requireView()
        assertEquals("正在定位...", state.findViewById<TextView>(R.id.location_tvState).text.toString())
        // A second of looper time with GPS on but no position ends in failure, and no city is
        // picked.
        idle()
        assertEquals("定位失败", header.text.toString())
        assertEquals(listOf<Int>(), events)

        // This position lies in 天津, so the next tap picks 天津 with type 1.
        setFix(39.1365, 117.2090)
        click(header)
        assertPicked(a, "天津", 1)
    }

    @Test fun letterBarOrderAndHotNames() {
        val a = open()
        val adapter = list(a).adapter as CityListAdapter
        val bar = a.findViewById<SideLetterBar>(R.id.bus_sb_choose_area)
        val lm = list(a).layoutManager as LinearLayoutManager
        fun touch(letter: Char) {
            // Touches the centre of the letter's slot, assuming the bar splits its height into 26
            // equal slots; for H, at index 7, y is 7.5 / 26 of the height.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, bar.height * (letter - 'A' + 0.5f) / 26, 0))
            idle()
        }
        touch('H')
        assertEquals(adapter.getLetterPosition("H") + 1, lm.findFirstVisibleItemPosition())
        touch('B')
        // B scrolls to the very top, position 0.
        assertEquals(0, lm.findFirstVisibleItemPosition())

        val grid = hotGrid(a)
        val names = (0 until grid.adapter!!.itemCount).map { (row(grid, it) as TextView).text.toString() }
        // The grid shows the short name 西双, while the search lists 西双版纳傣族自治州 in full.
        assertEquals(listOf("北京", "上海", "广州", "深圳", "成都", "杭州", "天津", "武汉", "西双"), names)
    }
}
