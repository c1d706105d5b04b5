/*
 * Hosts one fragment in the window's content view, so subclasses need no layout.
 */
package com.oblaria.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Shows the fragment that initFragment() returns, full screen. */
abstract class BaseFragmentActivity<T : Fragment> : AppCompatActivity() {
    abstract fun initFragment(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the manager restores the fragment itself, and adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, initFragment()).commit()
        }
    }
}
