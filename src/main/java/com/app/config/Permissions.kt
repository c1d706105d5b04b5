/*
 * Location permission list and helpers. isGranted checks each permission against App.context.
 * checkPermisssion either runs the block at once or requests the missing permissions through
 * RxPermissions.
 */
package com.app.config

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.App
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * Renames the JVM getter so it does not clash with the getPermisssionLocation function below.
 */
@get:JvmName("permisssionLocation")
val permisssionLocation = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
)

fun getPermisssionLocation() = permisssionLocation

/**
 * With no permissions, all returns true, so the block would run at once.
 */
fun isGranted(vararg permissions: String) = permissions.all {
    ContextCompat.checkSelfPermission(App.context, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Runs the block at once when every permission is granted; otherwise asks for them and runs it
 * once they are granted. The code names the request.
 */
fun FragmentActivity.checkPermisssion(permissions: Array<String>, code: Int, block: () -> Unit) {
    if (isGranted(*permissions)) {
        block()
    } else {
        RxPermissions(this).requestEachCombined(*permissions).subscribe { if (it.granted) block() }
    }
}
