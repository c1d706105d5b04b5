/*
 * Keeps activities on a stack: addActivity pushes one, and finishActivity removes it and finishes
 * it unless it is already finishing.
 */
package com.androidx.utils

import android.app.Activity
import java.util.Stack

/** The stack of open activities. */
object PlateInsideActivityUtil {
    private val activities = Stack<Activity>()

    fun getInstance() = this

    fun addActivity(activity: Activity) {
        activities.push(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) activity.finish()
    }
}
