/*
 * Shows toasts through the application context, so no activity is needed; call from the main
 * thread.
 */
package com.app.utils

import android.widget.Toast
import com.app.App

object ToastUtils {
    fun showShort(msg: String) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String) {
        Toast.makeText(App.context, msg, Toast.LENGTH_LONG).show()
    }
}
