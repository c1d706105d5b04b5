/*
 * Keeps the latest state text in a field, so setState works before the view exists and viewCreated
 * applies the text later.
 */
package com.location.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.app.base.BaseDialogFragment
import com.hbht.navigation.wzadht.bus.R

/** Shown while locating; setState(2, address) when located, setState(3) when it failed. */
class LocationDialog : BaseDialogFragment() {
    private var text = "正在定位..."

    override fun getLayoutId() = R.layout.dialog_location

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.location_tvState).text = text
    }

    /** Shows it locating again; if it is still showing (a retry), it is not added twice. */
    override fun show(manager: FragmentManager, tag: String?) {
        setState(1)
        if (!isAdded) super.show(manager, tag)
    }

    fun setState(state: Int, address: String = "") {
        // State 2 shows the success text with the address on a second line; any state other than 1
        // or 2 shows the failure text.
        text = when (state) { 1 -> "正在定位..."; 2 -> "定位成功\n$address"; else -> "定位失败" }
        // Before the view exists, only the field changes.
        view?.findViewById<TextView>(R.id.location_tvState)?.text = text
    }
}
