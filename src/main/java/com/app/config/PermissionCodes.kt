/*
 * Distinct request codes for the two location permission requests.
 */
package com.app.config

object PermissionCodes {
    const val CODE_LOCATION_BUS = 101
    const val CODE_LOCATION_NAVIGATION = 102
}
