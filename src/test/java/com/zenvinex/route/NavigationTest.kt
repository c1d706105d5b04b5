/*
 * Robolectric tests of route planning. open reaches NavigationFragment the way a user does: it
 * starts the main screen with a fix and replays the intent its entry button starts. The search,
 * pick and plan helpers then read the fragment's views. pick types a keyword, lets the looper run
 * and taps the first result, which sets the start or end; once both exist, a route is planned for
 * the selected mode and its plans fill the three plan cards. Some tests put paths into AMapNavi's
 * naviPaths and call the route callbacks directly to check the messages and the time and distance
 * texts.
 */
package com.zenvinex.route

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapNaviPath
import com.app.TestSupport.app
import com.app.TestSupport.click
import com.app.TestSupport.grantLocation
import com.app.TestSupport.idle
import com.app.TestSupport.lastToast
import com.app.TestSupport.setFix
import com.hbht.navigation.wzadht.navigation.R
import com.zenvinex.main.Stub
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class NavigationTest {
    /**
     * The fragment under test. It is replaced by every open and by tests that build
     * NavigationActivity themselves, and v and text always read from the latest one.
     */
    private lateinit var f: NavigationFragment


    /**
     * The last opened activity's controller, kept so a test can pause and resume it.
     */
    private lateinit var nav: ActivityController<NavigationActivity>

    /** The main screen with a fix at 国贸大厦 (or the given point) opens route planning from the map's search bar (or the entry). */
    private fun open(lat: Double = 39.9095, lon: Double = 116.4590, entry: Int = R.id.navigation_tv_map_search) {
        // The fix is set before the main screen is built, so that screen has located by the time
        // its entry is clicked, and the intent carries the start.
        grantLocation(); setFix(lat, lon)
        val stub = Robolectric.buildActivity(Stub::class.java).setup().get()
        idle()
        click(stub.findViewById(entry))
        // Replaying the started intent gives NavigationActivity exactly the extras the main screen
        // sent, such as the start coordinates, name and city.
        nav = Robolectric.buildActivity(NavigationActivity::class.java, shadowOf(stub).nextStartedActivity).setup()
        idle()
        f = nav.get().supportFragmentManager.fragments.single() as NavigationFragment
    }

    private fun v(id: Int): View = f.requireView().findViewById(id)
    private fun text(id: Int, root: View = f.requireView()) = root.findViewById<TextView>(id).text.toString()
    private fun plan(i: Int) = v(listOf(R.id.navigation_plan1, R.id.navigation_plan2, R.id.navigation_plan3)[i])
    private fun planText(i: Int, id: Int) = text(id, plan(i))

    /**
     * idle() lets the search's posted work finish so the result list is filled before it is read.
     */
    private fun search(keyword: String) {
        (v(R.id.navigation_et_search) as EditText).setText(keyword)
        idle()
    }

    private fun rows(): List<View> {
        val rv = v(R.id.navigation_rv_search) as RecyclerView
        // Measuring at 480 px wide and laying out 4000 px tall makes the RecyclerView create its
        // child rows without a window. Only rows that fit in that height are returned.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0)
        rv.layout(0, 0, 480, 4000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun titles() = rows().map { text(R.id.poi_tv_title, it) }

    /** Searches the keyword and picks the first place, as the start or (by default) the end. */
    private fun pick(keyword: String, field: Int = R.id.navigation_et_navigation_end) {
        // The field is clicked only when the search layout is hidden, so a pick made while search
        // is already open goes straight to typing.
        if (v(R.id.navigation_layout_search).visibility != View.VISIBLE) click(v(field))
        search(keyword)
        click(rows()[0])
    }

    @Test fun keywordListsPlacesOfTheCurrentCityFirst() {
        // With the fix near 39.14, 117.21, 天津站 is listed ahead of 北京站.
        open(39.1365, 117.2090)
        search("站")
        assertEquals(listOf("天津站", "北京站"), titles())
    }

    @Test fun aGivenCityStaysWhenLocatingFails() {
        val intent = Intent(app, NavigationActivity::class.java).putExtra("city", "天津市") // no start, no location permission
        f = Robolectric.buildActivity(NavigationActivity::class.java, intent).setup().get().supportFragmentManager.fragments.single() as NavigationFragment
        idle()
        click(v(R.id.navigation_et_navigation_end))
        search("站")
        assertEquals(listOf("天津站", "北京站"), titles())
    }

    @Test fun pickedEndIsMarkedPlannedAndKeptInHistory() {
        open()
        pick("天安门")
        // After the pick the end field shows the place. The map holds the start marker, then the
        // end marker, and the plan panel shows.
        assertEquals("天安门广场", text(R.id.navigation_et_navigation_end))
        assertEquals(listOf(R.mipmap.icon_mark_start, R.mipmap.icon_mark_end), f.aMap!!.markers.map { it.icon.resourceId })
        assertEquals(View.VISIBLE, v(R.id.navigation_layout_plan).visibility)
        click(v(R.id.navigation_et_navigation_end))
        // Reopening the search with an empty keyword lists history, holding the picked place.
        search("")
        assertEquals(listOf("天安门广场"), titles())
    }

    @Test fun driveGivesThreePlansAndTabsSwitchTheHighlight() {
        open()
        pick("天安门")
        // Driving fills all three cards, and the first is selected.
        assertEquals(listOf("推荐", "备选一", "备选二"), (0..2).map { planText(it, R.id.navigation_tv_type) })
        assertEquals(listOf(true, false, false), (0..2).map { plan(it).isSelected })
        click(plan(1))
        assertEquals(listOf(false, true, false), (0..2).map { plan(it).isSelected })
        // The polylines follow the cards' order, and the selected plan's line is drawn at width 20
        // against 12 for the others.
        assertEquals(listOf(12f, 20f, 12f), f.aMap!!.polylines.map { it.width })
    }

    @Test fun rideWithTwoTypesAndWalk() {
        open()
        pick("天安门")
        // Cycling shows the ride type choice and a single card; the second ride type sets rideType
        // to 1.
        click(v(R.id.navigation_type_cycle))
        assertEquals(View.VISIBLE, v(R.id.navigation_fl_biking_type).visibility)
        assertEquals("骑行" to View.GONE, planText(0, R.id.navigation_tv_type) to plan(1).visibility)
        click(v(R.id.navigation_biking_type2))
        assertEquals(1 to "骑行", f.rideType to planText(0, R.id.navigation_tv_type))
        // Walking hides the ride type choice and labels the single card "步行".
        click(v(R.id.navigation_type_walk))
        assertEquals(View.GONE, v(R.id.navigation_fl_biking_type).visibility)
        assertEquals("步行", planText(0, R.id.navigation_tv_type))
    }

    @Test fun busPlansAndStartNavigationOpensRouteDetail() {
        open()
        pick("天安门")
        click(v(R.id.navigation_icon_bus))
        // The bus mode gives two plans labelled by fare, and the third card is hidden.
        assertEquals(listOf("2.0 元", "3.0 元"), (0..1).map { planText(it, R.id.navigation_tv_type) })
        assertEquals(View.GONE, plan(2).visibility)
        click(plan(1))
        click(v(R.id.navigation_btn_start))
        val intent = shadowOf(f.requireActivity()).nextStartedActivity
        // The intent started for plan 1 is replayed into RouteDetailActivity. Its summary comes
        // from that plan, and step 2 describes the bus ride with the stop it passes.
        val detail = Robolectric.buildActivity(RouteDetailActivity::class.java, intent).setup().get()
        assertEquals("约22分钟 · 6.3公里 · 3.0元", detail.findViewById<TextView>(R.id.route_detail_summary).text.toString())
        val steps = detail.findViewById<android.view.ViewGroup>(R.id.route_detail_steps)
        assertEquals("乘坐专3路：国贸(公交站) → 前门(公交站)，经过1站（北京站(公交站)）", (steps.getChildAt(2) as TextView).text)
    }

    @Test fun exchangeSwapsStartAndEndAndReplans() {
        open()
        pick("天安门")
        click(plan(2))
        // Swapping after choosing plan 2 swaps the names, replans and selects the first plan
        // again. The first line now begins at 39.9055 instead of the old start's 39.9095.
        click(v(R.id.navigation_et_navigation_tab))
        assertEquals("天安门广场" to "北京市朝阳区建国门外大街1号",
            text(R.id.navigation_et_navigation_start) to text(R.id.navigation_et_navigation_end))
        assertEquals(listOf(true, false, false), (0..2).map { plan(it).isSelected })
        assertEquals(39.9055, f.aMap!!.polylines[0].points[0].latitude, 1e-9)
    }

    @Test fun driveStartNavigationOpensTheNavigationPage() {
        open()
        pick("天安门")
        // The driving start goes to AmapNaviPage with the DRIVER type and the end's name.
        click(v(R.id.navigation_btn_start))
        val params = AmapNaviPage.getInstance().lastParams
        assertEquals(AmapNaviType.DRIVER to "天安门广场", params.naviType to params.end.name)
    }

    @Test fun homeAddressIsSetFromTheMainScreenThenReused() {
        // Each open builds a new main screen and NavigationActivity; the company and home entries
        // differ only in the title shown.
        open(entry = R.id.main_entry_company)
        assertEquals("设置公司地址", text(R.id.navigation_tv_title))
        open(entry = R.id.main_entry_home)
        assertEquals("设置家庭地址", text(R.id.navigation_tv_title))
        pick("天安门")
        // Opening home again shows the address picked before in the shortcut row. Tapping the row
        // fills the end, hides the row and plans a drive.
        open(entry = R.id.main_entry_home)
        assertEquals("天安门广场", text(R.id.navigation_tv_adree_title))
        click(v(R.id.navigation_ry_adress))
        assertEquals("天安门广场", text(R.id.navigation_et_navigation_end))
        assertEquals(View.GONE, v(R.id.navigation_ry_adress).visibility)
        assertEquals("推荐", planText(0, R.id.navigation_tv_type))
    }

    @Test fun sameStartAndEndOrNoBusLineFail() {
        open()
        // 国贸 is where the fix is, so the end equals the start: the toast says so and no plans
        // show.
        pick("国贸")
        assertEquals("起终点相同", lastToast())
        assertEquals(View.GONE, v(R.id.navigation_layout_plan).visibility)
        click(v(R.id.navigation_icon_bus))
        pick("天安门")
        pick("滨江道") // no bus line reaches it: the last good plan goes too
        assertEquals("公交路线计算失败", lastToast())
        // Pausing and resuming must not bring back the discarded plan, and start then opens
        // nothing.
        nav.pause().resume()
        idle()
        assertEquals(View.GONE, v(R.id.navigation_layout_plan).visibility)
        click(v(R.id.navigation_btn_start))
        assertEquals(null, shadowOf(f.requireActivity()).nextStartedActivity)
    }

    @Test fun newStartReplansAndCrossCityBusQueryUsesTheEndCity() {
        open()
        pick("北京站")
        click(v(R.id.navigation_icon_bus))
        pick("天津站", R.id.navigation_et_navigation_start)
        // With the end at 北京站 and the start moved to 天津站, the bus plan replanned on the new start
        // has a fare of 30.0 元.
        assertEquals("30.0 元", planText(0, R.id.navigation_tv_type))
    }

    @Test fun unsetStartOrEndGiveTheirMessages() {
        // Built with no extras, the fragment has no start, so both back and start report the
        // missing start.
        val nav = Robolectric.buildActivity(NavigationActivity::class.java, Intent(app, NavigationActivity::class.java)).setup().get()
        f = nav.supportFragmentManager.fragments.single() as NavigationFragment
        click(v(R.id.navigation_iv_search_back))
        assertEquals("起点未设置", lastToast())
        click(v(R.id.navigation_btn_start))
        assertEquals("起点未设置", lastToast())
        // open() sets the start but no end, so back asks for an end first, and start and swap
        // report the missing end.
        open()
        click(v(R.id.navigation_iv_search_back))
        assertEquals("请先选择终点", lastToast())
        click(v(R.id.navigation_btn_start))
        assertEquals("终点未设置", lastToast())
        click(v(R.id.navigation_et_navigation_tab))
        assertEquals("终点未设置", lastToast())
    }

    @Test fun failureCodesGiveTheirMessages() {
        open()
        val messages = listOf("起终点距离过近", "起终点距离过远", "起终点不在支持区域内", "网络连接异常", "请求过于频繁", "路线计算失败，错误码: 7")
        // Failure codes 2 to 6 give their own texts, while code 7 gives the general text with the
        // code appended.
        messages.forEachIndexed { i, m -> f.onCalculateRouteFailure(i + 2); assertEquals(m, lastToast()) }
        // A null result gives the general failure text, and a result with no paths gives
        // "未找到合适的路线".
        f.onCalculateRouteSuccess(null as AMapCalcRouteResult?)
        assertEquals("路线计算失败", lastToast())
        AMapNavi.getInstance(app).naviPaths.clear()
        f.onCalculateRouteSuccess(AMapCalcRouteResult(0))
        assertEquals("未找到合适的路线", lastToast())
    }

    @Test fun timeAndDistanceTextsAtTheirBoundaries() {
        open()
        fun show(vararg p: Pair<Int, Int>): List<String> {
            // Paths are put under keys 1, 2, …, each built as (empty list, distance d, time t).
            AMapNavi.getInstance(app).naviPaths.run { clear(); p.forEachIndexed { i, (t, d) -> put(i + 1, AMapNaviPath(emptyList(), d, t, "")) } }
            f.onCalculateRouteSuccess(AMapCalcRouteResult(0))
            return (0 until p.size).map { planText(it, R.id.navigation_tv_time) + " " + planText(it, R.id.navigation_tv_space) }
        }
        // Worked values: 59 s stays seconds, 60 s is "1分钟" and 3599 s rounds down to "59分钟". Under
        // 1000 m shows metres, while 1000 m gives "1.0公里" and 12345 m gives "12.3公里", to one
        // decimal.
        assertEquals(listOf("59秒 999米", "1分钟 1.0公里", "59分钟 12.3公里"), show(59 to 999, 60 to 1000, 3599 to 12345))
        // From 3600 s, hours and minutes both show: 3725 s is 1 h plus 125 s, so "1小时2分钟".
        assertEquals(listOf("1小时0分钟 0米", "1小时2分钟 100.0公里"), show(3600 to 0, 3725 to 100000))
    }
}
