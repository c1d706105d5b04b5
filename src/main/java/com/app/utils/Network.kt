/*
 * Reports whether the active network is connected; with no active network it returns false.
 */
package com.app.utils

import android.content.Context
import android.net.ConnectivityManager
import com.app.App

fun isInternetAvailable(): Boolean {
    val manager = App.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return manager.activeNetworkInfo?.isConnected == true
}
