/*
 * initView and initData run each time the view is created, so they must tolerate running again
 * after the view is rebuilt.
 */
package com.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.app.utils.StatusBarUtils

/**
 * Inflates setLayoutResId(), then calls initView and initData once the view exists.
 */
abstract class BaseFragment : Fragment() {
    abstract fun setLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()
    abstract fun getAdGroupView(): ViewGroup?

    /** Whether the status bar icons are dark while this fragment shows. */
    open fun darkMode(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This fires only on show and hide transactions, so the first display does not set the
        // icon colour here; showing the fragment again applies darkMode().
        if (!hidden) StatusBarUtils.darkMode(requireActivity(), darkMode())
    }
}
