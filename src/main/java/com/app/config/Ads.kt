/*
 * Callers' follow-up code runs on the calling thread inside these calls, and a null container is
 * accepted.
 */
package com.app.config

import android.app.Activity
import android.view.ViewGroup

// There is no ad SDK in this build: interstitial and full-screen ads show nothing and the block
// runs at once; no native ad fills the container.

fun loadInter(activity: Activity, block: () -> Unit) = block()

fun loadFull(activity: Activity, block: () -> Unit) = block()

fun Activity.loadNative(container: ViewGroup?) {
}
