package com.app.agreement

import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import com.app.TestSupport
import com.app.network.RetrofitClient
import com.app.splash.getAgreementList
import com.app.utils.SpUtils
import com.hbht.navigation.module.base.R
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    /**
     * Maps each protocolType to the SpUtils key that its fetched link is stored under.
     */
    private val keys = mapOf(1 to "privacy_agreement", 2 to "user_agreement", 7 to "sdk_list_agreement", 8 to "detailed_list_agreement")
    private val items = (keys.keys + 3).joinToString(",") { """{"protocolType":$it,"protocolUrl":"http://a/$it"}""" }
    /**
     * Port 0 lets the system pick a free port on the loopback address.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/agreement_config.json") { ex ->
            val body = """{"code":200,"data":[$items]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
        // Set in the initializer, before any test fetches.
        RetrofitClient.baseUrl = "http://localhost:${address.port}/"
    }

    @After
    fun stop() = server.stop(0)

    /** Opens the page and waits (bounded) for the WebView to load something. */
    private fun open(url: String, type: Int): AgreementWebActivity {
        val intent = Intent(TestSupport.app, AgreementWebActivity::class.java).putExtra("url", url).putExtra("type", type)
        val activity = Robolectric.buildActivity(AgreementWebActivity::class.java, intent).setup().get()
        // Runs up to 200 rounds of a 10 ms sleep plus a second of looper time; once a URL has
        // loaded, the remaining rounds do nothing.
        repeat(200) { if (loaded(activity) == null) Thread.sleep(10).also { TestSupport.idle() } }
        return activity
    }

    private fun loaded(activity: AgreementWebActivity) = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun storedLinkLoadsAndBackCloses() {
        // A stored link with a non-zero type loads without a fetch.
        SpUtils.set("user_agreement", "http://stored/u")
        val activity = open("user_agreement", 2)
        assertEquals("http://stored/u", loaded(activity))
        TestSupport.click(activity.findViewById(R.id.iv_back))
        assertTrue(activity.isFinishing)
        val again = open("user_agreement", 2)
        again.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(again.isFinishing)
    }

    @Test
    fun fetchesWhenNoneStoredOrTypeZero() {
        assertEquals("http://a/1", loaded(open("privacy_agreement", 1)))
        // A single fetch stores every mapped type, not only the one that was opened.
        assertEquals("http://a/7", SpUtils.getString("sdk_list_agreement"))
        SpUtils.set("detailed_list_agreement", "http://old/8")
        // Type 0 fetches again and replaces the older stored link.
        assertEquals("http://a/8", loaded(open("detailed_list_agreement", 0)))
        assertEquals("https://error/", loaded(open("no_such_key", 0)))
    }

    @Test
    fun getAgreementListStoresByTypeAndKeepsOldLinksOnFailure() {
        runBlocking { getAgreementList(Ref.ObjectRef()) }
        keys.forEach { (type, key) -> assertEquals("http://a/$type", SpUtils.getString(key)) }
        // With the server down the fetch fails, and the stored links stay as they were.
        server.stop(0)
        SpUtils.set("privacy_agreement", "http://old/1")
        runBlocking { getAgreementList(Ref.ObjectRef()) }
        assertEquals("http://old/1", SpUtils.getString("privacy_agreement"))
        assertEquals("http://a/2", SpUtils.getString("user_agreement"))
    }

    @Test
    fun theKeySdkHandsItsKeysAtStart() { // Robolectric has started the app (App.onCreate)
        // Each value is its key after demo-.
        listOf("appKey", "ak", "sk", "callShow", "baiduAk", "baiduSk").forEach { assertEquals("demo-$it", SpUtils.getString(it)) }
    }
}
