/*
 * Holds the shared key string named currentTabKey.
 */
package com.app.config

object AppConstants {
    const val currentTabKey = "currentTabKey"
}
