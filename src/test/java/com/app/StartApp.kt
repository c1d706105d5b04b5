/*
 * start builds an Intent from system properties and launches it through a full Robolectric
 * lifecycle. It then lets queued work and network replies run and walks every window's view tree
 * twice, once to print shown texts and WebView URLs and once to draw all windows into a single
 * bitmap.
 */
package com.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app under Robolectric (see README): one Activity with the given extras, then prints
 * the visible texts and writes target/screen.png. Left out of `mvn test`; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // Without -Dactivity the Stub activity is started.
        val name = System.getProperty("activity") ?: "com.zenvinex.main.Stub"
        val intent = Intent().setClassName(TestSupport.app, name)
        // -Dextras=navigationType:int=4,city=北京 gives an Int extra navigationType of 4 and a
        // String extra city. Entries without = are dropped, limit 2 keeps any later = in the
        // value, and a malformed number throws.
        System.getProperty("extras").orEmpty().split(',').filter { '=' in it }.forEach {
            val (key, value) = it.split('=', limit = 2)
            when {
                key.endsWith(":int") -> intent.putExtra(key.removeSuffix(":int"), value.toInt())
                key.endsWith(":double") -> intent.putExtra(key.removeSuffix(":double"), value.toDouble())
                else -> intent.putExtra(key, value)
            }
        }
        if (System.getProperty("grant") == "true") TestSupport.grantLocation()
        // -Dfix takes lat,lon, for example 39.9,116.4; fewer than two parts throws.
        System.getProperty("fix")?.split(',')?.let { TestSupport.setFix(it[0].toDouble(), it[1].toDouble()) }
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup()
        // The 40 rounds give 2 s of looper time and about 1 s of real time to background threads.
        repeat(40) { // let the main looper run, and network replies come in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(25)
        }
        val windows = WindowManagerGlobal.getInstance().windowViews
        windows.forEach { print(it) }
        // The first window sets the bitmap size and the others are centred over it, so an 800 px
        // wide dialog on a 1080 px screen is shifted 140 px right.
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEach {
            canvas.save()
            canvas.translate((screen.width - it.width) / 2f, (screen.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }

    private fun print(view: View) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println(view.text)
        if (view is WebView) println("WebView: ${shadowOf(view).lastLoadedUrl}")
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
    }
}
