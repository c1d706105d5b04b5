/*
 * One shared Gson for all JSON reading and writing; objectToString(null) returns the text null.
 */
package com.app.utils

import com.google.gson.Gson

object GsonUtils {
    val gson = Gson()

    fun objectToString(any: Any?): String = gson.toJson(any)
}
