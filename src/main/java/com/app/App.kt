/*
 * Sets App.context first in onCreate, so utilities that read it work only after that, then starts
 * KeySdk with an account callback.
 */
package com.app

import android.app.Application
import android.content.Context
import com.app.splash.AccountInfoCallBack
import com.ny.key.KeySdk

/**
 * Gives the utilities their application context.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        KeySdk.init(AccountInfoCallBack())
    }

    companion object {
        lateinit var context: Context
    }
}
