/*
 * Thin wrappers over ImmersionBar for one activity's status bar and its title views.
 */
package com.app.utils

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/**
 * Keeps views clear of the status bar and sets the colour of its icons.
 */
object StatusBarUtils {
    fun setPaddingSmart(activity: Activity, view: View) {
        ImmersionBar.setTitleBar(activity, view)
    }

    fun setMargin(activity: Activity, view: View) {
        ImmersionBar.setTitleBarMarginTop(activity, view)
    }

    /**
     * Passing true gives dark icons for light backgrounds; init applies the setting to the
     * activity.
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
