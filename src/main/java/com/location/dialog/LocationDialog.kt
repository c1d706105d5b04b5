package com.location.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.app.base.BaseDialogFragment
import com.hbht.navigation.wzadht.bus.R

/** Shown while locating; setState(2, address) when located, setState(3) when it failed. */
class LocationDialog : BaseDialogFragment() {
    private var text = "正在定位..."

    override fun getLayoutId() = R.layout.dialog_location

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.location_tvState).text = text
    }

    fun setState(state: Int, address: String = "") {
        text = if (state == 2) "定位成功\n$address" else "定位失败"
        view?.findViewById<TextView>(R.id.location_tvState)?.text = text
    }
}
