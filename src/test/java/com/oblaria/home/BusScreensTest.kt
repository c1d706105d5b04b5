/*
 * Robolectric tests that run the bus line search, search history, line detail and favourites
 * screens as real activities and check what they show. Each test launches activities through
 * start, which records every controller so close can tear them all down after the test. Results
 * are read straight from RecyclerView adapters, TextViews and the intents the activities start.
 * type puts text into the search box and advances the main looper by a chosen time, which is how
 * the delayed search is driven. The cityCode extra picks the city whose lines are searched, and
 * 999 gives a failing search.
 */
package com.oblaria.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.TestSupport.app
import com.app.TestSupport.click
import com.app.TestSupport.idle
import com.app.TestSupport.lastToast
import com.app.adapter.BusLineAdapter
import com.city.location.CurrentCityStore
import com.hbht.navigation.wzadht.bus.R
import com.oblaria.repository.BusCollectRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Line search, history, detail and favourites, on the AMap stand-in's data. */
@RunWith(RobolectricTestRunner::class)
class BusScreensTest {
    /**
     * Controllers of every activity that start launched, so close can pause, stop and destroy each
     * of them, in launch order, after every test.
     */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun close() = started.forEach { it.pause().stop().destroy() }

    /**
     * setup() runs create, start and resume. The controller is recorded before idle() so it is
     * torn down even if idling fails, and idling finishes posted work before the test reads views.
     */
    private fun <T : Activity> start(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } }
        return Robolectric.buildActivity(cls, intent).setup().also { started.add(it); idle() }.get()
    }

    /**
     * The 500 ms default matches quickTypingRunsOneSearch: a search runs only once the text has
     * stayed unchanged for 500 ms, so a shorter wait leaves the results as they were.
     */
    private fun type(a: Activity, text: String, ms: Long = 500) {
        a.findViewById<EditText>(R.id.bus_et_search).setText(text)
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
    }

    /**
     * Reads the adapter's data rather than laid-out views, so rows off screen still count. A row
     * without busLineName gives its cityName; in the favourites list that is the city header, e.g.
     * "北京" ahead of its lines.
     */
    private fun rows(a: Activity, id: Int) = (a.findViewById<RecyclerView>(id).adapter as BusLineAdapter).data
        .map { it.busLineName ?: it.cityName }

    /**
     * The !! throws if the row at position i has no bound view holder, so only rows that are laid
     * out can be clicked.
     */
    private fun row(a: Activity, id: Int, i: Int) = a.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(i)!!.itemView

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Robolectric hands out started intents one by one, so each call consumes the oldest intent
     * not yet read.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun searchesLinesByNameDroppingLinesWithoutTerminals() {
        val a = start(BusSearchActivity::class.java, "cityCode" to "010")
        type(a, "路")
        assertEquals(listOf("1路(四惠枢纽站--老山公交场站)", "2路(前门--东直门外)"), rows(a, R.id.bus_rc_search_info))
        // No line matches "99路", so the empty view shows the no-result text rather than the
        // no-history text.
        type(a, "99路")
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.bus_ll_empty).visibility)
        assertEquals("暂无相关结果,或关键词有误", text(a, R.id.bus_tv_state))
    }

    @Test
    fun tappedResultsAreHistoryUntilCleared() {
        val a = start(BusSearchActivity::class.java, "cityCode" to "010")
        type(a, "1路")
        // Tapping the first result opens the detail for BJ001 and also records that line as
        // history.
        click(row(a, R.id.bus_rc_search_info, 0))
        assertEquals("BJ001", next(a).getStringExtra("busLineId"))
        // With an empty search box, the same list shows history instead of results, here the one
        // tapped line.
        type(a, "")
        assertEquals(listOf("1路(四惠枢纽站--老山公交场站)"), rows(a, R.id.bus_rc_search_info))
        click(a.findViewById(R.id.bus_tv_clear))
        // Clearing needs the dialog's confirm button; after it, the empty state shows "暂无搜索记录" and
        // the clear button is hidden.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bus_dialog_tv_sure))
        assertEquals("暂无搜索记录", text(a, R.id.bus_tv_state))
        assertEquals(View.GONE, a.findViewById<View>(R.id.bus_tv_clear).visibility)
    }

    @Test
    fun detailShowsTheLineAndTogglesTheFavourite() {
        CurrentCityStore.currenCity = "天津市" // the favourite is filed under the line's own city
        val a = start(BusDetailActivity::class.java, "busLineId" to "BJ001", "cityCode" to "010")
        assertEquals("四惠枢纽站 → 老山公交场站", text(a, R.id.bus_detail_tv_terminal))
        assertEquals("首：05:00 末：23:00", text(a, R.id.bus_detail_tv_time))
        assertEquals("1. 四惠枢纽站", text(a, R.id.bus_detail_tv_stations).lines()[0])
        // The same button toggles: the first click stores the favourite and shows "已收藏", the
        // second removes it and the repository is empty again.
        click(a.findViewById(R.id.bus_detail_tv_collect))
        assertEquals("已收藏", text(a, R.id.bus_detail_tv_collect))
        assertEquals("北京", BusCollectRepository.collectBusList().single().cityName)
        click(a.findViewById(R.id.bus_detail_tv_collect))
        assertEquals("收藏", text(a, R.id.bus_detail_tv_collect))
        assertEquals(0, BusCollectRepository.collectBusList().size)
    }

    @Test
    fun favouritesByCityOpenTheDetailAndDelete() {
        val f = start(BusFragmentActivity::class.java)
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.bus_ll_empty).visibility)
        // The favourites activity f is not restarted, yet rows(f) shows the new favourite, so its
        // list follows a collect made in another activity while it stays open.
        click(start(BusDetailActivity::class.java, "busLineId" to "BJ001", "cityCode" to "010").findViewById(R.id.bus_detail_tv_collect))
        assertEquals(listOf("北京", "1路(四惠枢纽站--老山公交场站)"), rows(f, R.id.bus_re_collect))
        // Row 0 is the 北京 header and row 1 the line, so only row 1 opens BusDetailActivity.
        click(row(f, R.id.bus_re_collect, 1))
        assertEquals(BusDetailActivity::class.java.name, next(f).component!!.className)
        // Deleting the only favourite empties the list, and the empty view comes back.
        click(row(f, R.id.bus_re_collect, 1).findViewById(R.id.bus_item_tv_delete))
        assertEquals(View.VISIBLE, f.findViewById<View>(R.id.bus_ll_empty).visibility)
    }

    @Test
    fun quickTypingRunsOneSearch() {
        val a = start(BusSearchActivity::class.java, "cityCode" to "010")
        type(a, "2", 300)
        type(a, "1路", 300)
        assertEquals(emptyList<String>(), rows(a, R.id.bus_rc_search_info))
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(listOf("1路(四惠枢纽站--老山公交场站)"), rows(a, R.id.bus_rc_search_info))
    }

    @Test
    fun aSearchErrorShowsItsCode() {
        type(start(BusSearchActivity::class.java, "cityCode" to "999"), "1路")
        // The failing search's error code is shown in the toast, appended to the message.
        assertEquals("线路查找失败，错误码为:1901", lastToast())
    }
}
