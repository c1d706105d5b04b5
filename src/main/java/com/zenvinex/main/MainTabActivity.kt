/*
 * On first creation onCreate adds both tab fragments to main_container and hides all but the map;
 * after that the radio group drives showTab, and the entry views open other screens or ask the map
 * fragment to plan a route. goAddress and showTab both read the lazy tabs list and rely on its
 * order, map first and then bus. The agreement links load in the background in the Activity's
 * lifecycle scope.
 */
package com.zenvinex.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.app.agreement.AgreementWebActivity
import com.app.splash.getAgreementList
import com.city.location.CityRepository
import com.city.location.CurrentCityStore
import com.hbht.navigation.wzadht.navigation.R
import com.oblaria.home.BusAddressSelectActivity
import com.oblaria.home.BusFragmentActivity
import com.oblaria.home.BusHomeFragment
import com.oblaria.home.BusSearchActivity
import com.places.storage.PoiStorage
import com.zenvinex.route.MapFragment
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The main screen: the map tab first, then the bus tab, and entries to the screens that nothing
 * else starts. Tabs switch by show / hide, so each fragment is created and registers once.
 */
open class MainTabActivity : AppCompatActivity() {
    // A recreated Activity gets its tabs back from the fragment manager.
    private val tabs: List<Fragment> by lazy {
        // On recreation the fragments the manager restored are reused; only when it holds neither
        // kind are new ones made, map first, so index 0 stays the MapFragment that goAddress
        // casts.
        supportFragmentManager.fragments.filter { it is MapFragment || it is BusHomeFragment }
            .ifEmpty { listOf(MapFragment(), BusHomeFragment()) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_tab)
        // A restored Activity already has its fragments and their hidden state back, so adding
        // them again would stack duplicates.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            tabs.forEachIndexed { i, tab ->
                transaction.add(R.id.main_container, tab)
                if (i > 0) transaction.hide(tab)
            }
            // commitNow attaches the fragments before onCreate goes on, so the calls after it find
            // them in place.
            transaction.commitNow()
        }
        // Any checked id other than main_tab_map selects the bus tab.
        findViewById<RadioGroup>(R.id.main_tabs).setOnCheckedChangeListener { _, checkedId ->
            showTab(if (checkedId == R.id.main_tab_map) 0 else 1)
        }
        entry(R.id.main_entry_city) { BusAddressSelectActivity.show(this, BusAddressSelectActivity.TYPE_FROM_HOME) }
        entry(R.id.main_entry_bus_search) {
            // A name such as X市 becomes X so it matches the city list; with no match the cityCode
            // extra is null.
            val city = CurrentCityStore.currenCity.removeSuffix("市")
            startActivity(Intent(this, BusSearchActivity::class.java)
                .putExtra("cityCode", CityRepository.getCitys().find { it.city == city }?.code))
        }
        // The home entry uses go type 1 when an address is saved and 0 when none is; the company
        // entry below uses 3 and 2.
        entry(R.id.main_entry_home) { goAddress("is_gohome_adress", 1) }
        entry(R.id.main_entry_company) { goAddress("is_gogs_adress", 3) }
        entry(R.id.main_entry_collect) { startActivity(Intent(this, BusFragmentActivity::class.java)) }
        entry(R.id.main_entry_privacy) { openAgreement("privacy_agreement") }
        entry(R.id.main_entry_user) { openAgreement("user_agreement") }
        // The agreement links are fetched once as the app starts.
        lifecycleScope.launch { getAgreementList(Ref.ObjectRef()) }
    }

    private fun entry(id: Int, open: () -> Unit) = findViewById<View>(id).setOnClickListener { open() }

    /** Route planning to the saved address (go type), or to set it first (go type - 1). */
    private fun goAddress(key: String, goType: Int) = (tabs[0] as MapFragment)
        .goNavigation(1, if (PoiStorage.getPoiItemAdress(key) != null) goType else goType - 1)

    /**
     * The url extra carries the storage key, not a link; AgreementTest shows the screen resolving
     * such keys.
     */
    private fun openAgreement(key: String) = startActivity(
        Intent(this, AgreementWebActivity::class.java).putExtra("url", key).putExtra("type", 1)
    )

    /**
     * Hidden fragments stay alive, so each tab keeps its state across switches.
     */
    private fun showTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab -> if (i == index) transaction.show(tab) else transaction.hide(tab) }
        transaction.commitNow()
    }
}
