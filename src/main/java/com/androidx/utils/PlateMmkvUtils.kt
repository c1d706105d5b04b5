/*
 * Forwards each write to SpUtils.set, so a null value removes the key.
 */
package com.androidx.utils

import com.app.utils.SpUtils

/** Key-value store; MMKV needs a native library, so the values live in SharedPreferences. */
object PlateMmkvUtils {
    fun set(key: String, value: Any?) = SpUtils.set(key, value)
}
