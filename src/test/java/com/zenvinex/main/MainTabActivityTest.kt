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

/** J1: the launcher shows the map tab, switches to the bus tab, and opens each other screen. */
@RunWith(RobolectricTestRunner::class)
class MainTabActivityTest {
    @Test
    fun j1_theLauncherShowsBothTabsAndEveryEntry() {
        val main = Robolectric.buildActivity(Stub::class.java).setup().get()
        val (map, bus) = main.supportFragmentManager.fragments
        assertTrue(map is MapFragment && map.isVisible && bus is BusHomeFragment && bus.isHidden)
        click(main.findViewById(R.id.main_tab_bus))
        assertTrue(map.isHidden && bus.isVisible)

        val opened = listOf(R.id.main_entry_city, R.id.main_entry_bus_search, R.id.main_entry_collect,
            R.id.main_entry_privacy, R.id.main_entry_user).map {
            click(main.findViewById<View>(it))
            val intent = shadowOf(main).nextStartedActivity
            intent.component!!.shortClassName.substringAfterLast('.') + " " +
                (intent.getStringExtra("cityCode") ?: intent.getStringExtra("url") ?: "")
        }
        assertEquals(listOf("BusAddressSelectActivity ", "BusSearchActivity 010", "BusFragmentActivity ",
            "AgreementWebActivity privacy_agreement", "AgreementWebActivity user_agreement"), opened)
    }
}
