/*
 * Hides or shows the keyboard for a view; showing first requests focus, since the keyboard opens
 * only for the focused view.
 */
package com.app.config

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun hideSoftInput(view: View) {
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun showSoftInput(view: View) {
    view.requestFocus()
    val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
