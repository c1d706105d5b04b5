/*
 * Logs at error level under the fixed tag LogUtils.
 */
package com.base.utils

import android.util.Log

object LogUtils {
    fun e(msg: String) {
        Log.e("LogUtils", msg)
    }
}
