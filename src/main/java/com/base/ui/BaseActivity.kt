/*
 * setContentView runs before initView so views can be found there, and initData follows. All three
 * run on every creation, including recreation.
 */
package com.base.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Sets setLayoutId(), then calls initView and initData.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }
}
