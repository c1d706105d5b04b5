/*
 * Each property looks its view up in the Activity's current content view on every access, and
 * nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_webview

import android.app.Activity
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hbht.navigation.module.base.R

// The views of layout activity_webview, as the Kotlin Android Extensions named them.
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * Reading a property whose id the current layout lacks throws a NullPointerException.
 */
val Activity.rl_top: RelativeLayout get() = findViewById(R.id.rl_top)
val Activity.webView: WebView get() = findViewById(R.id.webView)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
