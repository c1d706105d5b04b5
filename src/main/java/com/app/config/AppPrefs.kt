/*
 * Reads app flags through SpUtils; a flag never written reads as false.
 */
package com.app.config

import com.app.utils.SpUtils

object AppPrefs {
    /** Whether the user has agreed to the privacy terms. */
    fun isAgree(): Boolean = SpUtils.getBoolean("isAgree")
}
