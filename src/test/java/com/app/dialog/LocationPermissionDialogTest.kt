package com.app.dialog

import androidx.appcompat.app.AppCompatActivity
import com.app.TestSupport
import com.hbht.navigation.wzadht.navigation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationPermissionDialogTest {
    @Test
    fun closeAndNotSetCancelAndStartConfirms() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        mapOf(R.id.navigation_ivClose to "cancel", R.id.navigation_tv_not_sett to "cancel", R.id.navigation_tv_start to "confirm")
            .forEach { (id, expected) ->
                val reports = mutableListOf<String>()
                val dialog = LocationPermissionDialog()
                dialog.onLocationDialogClickListener = object : LocationPermissionDialog.OnLocationDialogClickListener {
                    override fun onLocationDialogCancel() { reports += "cancel" }
                    override fun onLocationDialogConfirm() { reports += "confirm" }
                }
                dialog.show(activity.supportFragmentManager, "location")
                TestSupport.idle()
                TestSupport.click(dialog.requireView().findViewById(id))
                assertEquals(listOf(expected), reports)
                assertNull(activity.supportFragmentManager.findFragmentByTag("location"))
            }
    }
}
