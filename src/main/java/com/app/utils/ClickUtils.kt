/*
 * All views share one timestamp, so any tap within 500 ms of the previous tap is dropped.
 */
package com.app.utils

import android.os.SystemClock
import android.view.View

/**
 * Ignores a click that follows the last one within a short time.
 */
object ClickUtils {
    private const val INTERVAL = 500L
    private var lastClickTime = -INTERVAL

    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, event: OnEvent) {
        view.setOnClickListener {
            if (!isFastDoubleClick()) event.onEventClick()
        }
    }

    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // Taps at 1000 and 1300 ms differ by 300, so the second is dropped; the time still
        // updates.
        val fast = now - lastClickTime in 0 until INTERVAL
        lastClickTime = now
        return fast
    }
}
