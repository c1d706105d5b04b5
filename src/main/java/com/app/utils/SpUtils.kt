/*
 * Every call looks up the app_settings preferences through App.context, so it works only after
 * App.onCreate has set it.
 */
package com.app.utils

import android.content.Context
import com.app.App

/**
 * Key-value settings in one SharedPreferences file.
 */
object SpUtils {
    private val sp get() = App.context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /**
     * Null removes the key and Booleans are stored as booleans; anything else is stored as its
     * toString text, so numbers read back as strings. apply writes in the background.
     */
    fun set(key: String, value: Any?) {
        val editor = sp.edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String? = sp.getString(key, null)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)
}
