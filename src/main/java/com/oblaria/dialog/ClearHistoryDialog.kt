/*
 * Inflates the confirm layout and wires both buttons at construction. The listener is read at
 * click time, so it may be set afterwards.
 */
package com.oblaria.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.hbht.navigation.wzadht.bus.R

/** Asks before the search history is cleared: confirm runs sure(), cancel only closes. */
class ClearHistoryDialog(activity: Activity) : Dialog(activity) {
    private var listener: OnSelectListener? = null

    interface OnSelectListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectListener) {
        this.listener = listener
    }

    init {
        setContentView(R.layout.bus_dialog_clear_history)
        findViewById<View>(R.id.bus_dialog_tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.bus_dialog_tv_sure).setOnClickListener {
            // Dismisses first, then calls sure; with no listener the tap just closes the dialog.
            dismiss()
            listener?.sure()
        }
    }
}
