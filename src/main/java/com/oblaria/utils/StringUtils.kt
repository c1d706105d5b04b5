/*
 * True for null or zero-length text; text made only of spaces is not empty.
 */
package com.oblaria.utils

object StringUtils {
    fun isEmpty(text: CharSequence?) = text.isNullOrEmpty()
}
