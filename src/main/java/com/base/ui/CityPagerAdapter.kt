/*
 * Pages a fixed list of fragments: the count is the list size and position i shows fragments[i],
 * with its lifecycle taken from the activity.
 */
package com.base.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter

class CityPagerAdapter(activity: FragmentActivity, fragmentManager: FragmentManager, private val fragments: List<BaseFragment>) :
    FragmentStateAdapter(fragmentManager, activity.lifecycle) {
    override fun getItemCount() = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
