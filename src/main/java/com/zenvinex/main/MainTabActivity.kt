package com.zenvinex.main

import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.hbht.navigation.wzadht.navigation.R
import com.oblaria.home.BusHomeFragment
import com.zenvinex.route.MapFragment

/**
 * The main screen: the map tab first. Tabs switch by show / hide, so each fragment is created
 * and registers once.
 */
open class MainTabActivity : AppCompatActivity() {
    private val tabs: List<Fragment> = listOf(MapFragment(), BusHomeFragment())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            transaction.add(R.id.main_container, tab)
            if (i > 0) transaction.hide(tab)
        }
        transaction.commitNow()
        findViewById<RadioGroup>(R.id.main_tabs).setOnCheckedChangeListener { _, checkedId ->
            showTab(if (checkedId == R.id.main_tab_map) 0 else 1)
        }
    }

    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab -> if (i == index) transaction.show(tab) else transaction.hide(tab) }
        transaction.commitNow()
    }
}
