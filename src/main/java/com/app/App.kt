package com.app

import android.app.Application
import android.content.Context

/**
 * Gives the utilities their application context.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
    }

    companion object {
        lateinit var context: Context
    }
}
