/*
 * Robolectric test of the launcher activity Stub. It checks that the launcher starts on the map
 * tab with the bus tab hidden and that the bus tab button swaps them. It checks that each entry
 * button starts one activity with its extra, and that a recreate restores the two tabs instead of
 * adding more.
 */
package com.zenvinex.main

import android.view.View
import com.app.TestSupport.click
import com.hbht.navigation.wzadht.navigation.R
import com.oblaria.home.BusHomeFragment
import com.zenvinex.route.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher shows the map tab, switches to the bus tab, opens each other screen, and keeps its tabs when recreated. */
@RunWith(RobolectricTestRunner::class)
class MainTabActivityTest {
    @Test
    fun theLauncherShowsBothTabsAndEveryEntry() {
        val controller = Robolectric.buildActivity(Stub::class.java).setup()
        val main = controller.get()
        // Destructuring relies on the order the fragments were added: the map tab first, the bus
        // tab second.
        val (map, bus) = main.supportFragmentManager.fragments
        assertTrue(map is MapFragment && map.isVisible && bus is BusHomeFragment && bus.isHidden)
        click(main.findViewById(R.id.main_tab_bus))
        assertTrue(map.isHidden && bus.isVisible)

        val opened = listOf(R.id.main_entry_city, R.id.main_entry_bus_search, R.id.main_entry_collect,
            R.id.main_entry_privacy, R.id.main_entry_user).map {
            click(main.findViewById<View>(it))
            val intent = shadowOf(main).nextStartedActivity
            // Each entry becomes the short class name plus its cityCode or url extra; with neither
            // extra, only a trailing space is left.
            intent.component!!.shortClassName.substringAfterLast('.') + " " +
                (intent.getStringExtra("cityCode") ?: intent.getStringExtra("url") ?: "")
        }
        assertEquals(listOf("BusAddressSelectActivity ", "BusSearchActivity 010", "BusFragmentActivity ",
            "AgreementWebActivity privacy_agreement", "AgreementWebActivity user_agreement"), opened)

        val again = controller.recreate().get() // a rotation on the bus tab keeps one tab of each
        // Filtering to the two tab types ignores any other fragments. A count of exactly 2 shows
        // that the recreated activity reuses the restored tabs and does not add new ones.
        val tabs = again.supportFragmentManager.fragments.filter { it is MapFragment || it is BusHomeFragment }
        assertEquals(2, tabs.size)
        val (map2, bus2) = tabs
        assertTrue(map2 is MapFragment && map2.isHidden && bus2 is BusHomeFragment && bus2.isVisible && map2 !== map)
        click(again.findViewById(R.id.main_tab_map))
        assertTrue(map2.isVisible && bus2.isHidden)
    }
}
