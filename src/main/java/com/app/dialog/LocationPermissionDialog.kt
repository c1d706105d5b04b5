/*
 * Shows a dialog about location permission and passes the user's choice to an optional listener.
 * The close icon and the not-set text both report cancel, and the start button reports confirm.
 * Every one of the three clicks also dismisses the dialog.
 */
package com.app.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.hbht.navigation.wzadht.navigation.R
import com.app.utils.DensityUtils
import com.app.base.BaseDialogFragment
import com.app.widget.BusOpenTextView

class LocationPermissionDialog : BaseDialogFragment() {

    /**
     * If this is left null, clicks still dismiss the dialog but report nothing.
     */
    var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    /**
     * The window is sized here because the dialog's window exists by onStart. Its height wraps the
     * content, and its width is a fixed dp value.
     */
    override fun onStart() {
        super.onStart()
        val layoutParams = dialog?.window?.attributes
        layoutParams?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = DensityUtils.dp2px(285f)
            it.width = DensityUtils.dp2px(300f)
            dialog?.window?.attributes = it
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_request_location_permission

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // dismissAllowingStateLoss avoids a crash if the click arrives after the host has saved
        // its state.
        requireView().findViewById<ImageView>(R.id.navigation_ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
        requireView().findViewById<BusOpenTextView>(R.id.navigation_tv_start).setOnClickListener {
            onLocationDialogClickListener?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(R.id.navigation_tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            onLocationDialogClickListener?.onLocationDialogCancel()
        }
    }

    interface OnLocationDialogClickListener {
        fun onLocationDialogCancel()
        fun onLocationDialogConfirm()
    }
}
