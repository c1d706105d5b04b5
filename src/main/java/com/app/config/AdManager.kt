/*
 * Writes one info line tagged AdManager per call and does nothing else.
 */
package com.app.config

import android.util.Log

/** Ad reports. There is no ad SDK in this build, so a report is only logged. */
object AdManager {
    fun uploadClickPriAgree() {
        Log.i("AdManager", "uploadClickPriAgree")
    }
}
