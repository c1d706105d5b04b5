/*
 * NavigationActivity only hosts NavigationFragment and passes the launching intent's extras to it
 * unchanged as its arguments.
 */
package com.zenvinex.route

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.ui.BaseActivity
import com.hbht.navigation.wzadht.navigation.R

/**
 * Route planning: hosts NavigationFragment and hands it the intent's extras as its arguments
 * (start, end, city, navigationType, adressType, searchText).
 */
@Route(path = "/navigation/main")
class NavigationActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.activity_navigation

    override fun initView(savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the fragment with its arguments, and
        // adding another would show two.
        if (savedInstanceState != null) return
        val fragment = NavigationFragment()
        // NavigationFragment reads navigationType with !!, so it always gets a bundle.
        fragment.arguments = intent.extras ?: Bundle()
        // commit runs asynchronously, so the fragment attaches after initView returns.
        supportFragmentManager.beginTransaction().add(R.id.navigation_container, fragment).commit()
    }

    override fun initData() {}
}
