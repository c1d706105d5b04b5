/*
 * Package-name check; the answer is fixed for an installed build.
 */
package com.app.utils

import android.content.Context

object DeviceChecker {
    /** Whether this build's package name ends with "lm". */
    fun isEndsWithLm(context: Context): Boolean = context.packageName.endsWith("lm")
}
