/*
 * Non-cancellable progress dialog: back presses and outside taps do not close it, so callers must
 * dismiss it.
 */
package com.app.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/** A progress view shown while a location fix or a search runs. */
class LoadingDialog(activity: Activity) : Dialog(activity) {
    init {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
