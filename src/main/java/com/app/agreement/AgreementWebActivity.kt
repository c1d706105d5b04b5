/*
 * Shows an agreement page in a portrait WebView whose header text follows the loaded page's title.
 * onCreate reads the intent extras, sets up the WebView, and then picks a path. When type is not
 * 0, it loads the URL already cached in SpUtils under the key passed as "url". When type is 0, or
 * nothing is cached, it fetches the agreement config, caches each URL and lets loadWebView pick
 * the page. The "url" extra is a cache key rather than an address, and mUrl ties
 * initViewsAndEvents, getAgreementList and loadWebView together. onDestroy wipes the WebView's
 * cache, form data, history and every cookie before destroying it.
 */
package com.app.agreement

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateMmkvUtils
import com.app.config.AdManager
import com.app.config.AppConstants
import com.app.config.AppPrefs
import com.app.model.AgreementItem
import com.app.network.RetrofitClient
import com.app.utils.DeviceChecker
import com.app.utils.SpUtils
import com.app.utils.StatusBarUtils
import com.gyf.immersionbar.ImmersionBar
import com.hbht.navigation.module.base.R
import kotlinx.android.synthetic.main.activity_webview.*
import kotlinx.coroutines.launch

class AgreementWebActivity : AppCompatActivity() {
    /**
     * Holds a key such as "privacy_agreement", matched against the same four keys in both when
     * blocks. When type is not 0, an unmatched key, including the empty default, loads nothing.
     * When type is 0, it reaches the else branch of loadWebView.
     */
    private var mUrl: String? = null

    private var mInitTitle = ""

    /**
     * Type 0 always fetches the config before loading. Any other value uses the cached URL and
     * fetches only when that URL is null or empty.
     */
    private var mType = 0

    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // Runs each time the loaded page reports its title, so the header shows the page's own
            // title.
            tv_title.text = title
        }
    }

    /**
     * Setting any WebViewClient keeps link navigation inside this WebView instead of handing URLs
     * to another app.
     */
    val webClien: WebViewClient = object : WebViewClient() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initData, because initViewsAndEvents reaches rl_top, webView and iv_back
        // through the synthetic view lookups of this layout.
        setContentView(setLayoutId())
        try {
            // Any exception from fixing the orientation is swallowed so creation continues.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (ignored: Exception) {
        }
        // Registers this page in the shared activity list; onDestroy removes it again with
        // finishActivity.
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        initData()

        SpUtils.set(AppConstants.currentTabKey, true)
    }

    /**
     * 初始化沉浸式状态栏
     */
    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.white).init()
    }

    override fun onPause() {
        super.onPause()
        SpUtils.set("isFirst", true)
    }

    protected fun getBundleExtras(extras: Bundle) {
        // Missing extras fall back to an empty key and type 0, which leads to a fetch.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    protected fun initViewsAndEvents() {
        StatusBarUtils.setPaddingSmart(this, rl_top)
        StatusBarUtils.darkMode(this, true)

        initWebView()
        if (mType == 0) {
            //通过条款协议请求
            getAgreementList()
        } else {
            when (mUrl) {
                "privacy_agreement" -> {
                    PlateMmkvUtils.set("isAgreement", true)
                    // The click is reported only when the device check passes or
                    // AppPrefs.isAgree() is true. For example, a failed device check with no
                    // stored agreement reports nothing.
                    if (!DeviceChecker.isEndsWithLm(this) && !AppPrefs.isAgree()) {
                    } else {
                        AdManager.uploadClickPriAgree()
                    }

                    // A non-empty cached URL loads at once with no network call, while a null or
                    // empty one starts the fetch.
                    val url = SpUtils.getString("privacy_agreement")
                    if (url.isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        webView?.loadUrl(url)
                    }


                }

                "user_agreement" -> {
                    PlateMmkvUtils.set("isAgreement", true)
                    if (!DeviceChecker.isEndsWithLm(this) && !AppPrefs.isAgree()) {
                    } else {
                        AdManager.uploadClickPriAgree()
                    }


                    val url = SpUtils.getString("user_agreement")
                    if (url.isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        webView?.loadUrl(url)
                    }

                }

                "detailed_list_agreement" -> {
                    // The list pages set no agreement flag and report no click, only the cached
                    // URL or a fetch.
                    val url = SpUtils.getString("detailed_list_agreement")
                    if (url.isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        webView?.loadUrl(url)
                    }
                }

                "sdk_list_agreement" -> {
                    val url = SpUtils.getString("sdk_list_agreement")
                    if (url.isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        webView?.loadUrl(url)
                    }
                }
            }


        }

        // Runs after the load has been started, so the back icon is wired regardless of which path
        // was taken.
        initLisenter()
    }

    /**
     * Fetches the agreement config on the main thread, for as long as this page lives, and stores
     * each item's URL under the key for its protocolType: 1 privacy, 2 user, 7 sdk list, 8
     * detailed list. Other types are ignored, and a later item of the same type overwrites an
     * earlier one.
     */
    private fun getAgreementList() {


        lifecycleScope.launch {
            try {
                // On a non-200 code or null data nothing is cached, yet loadWebView still runs and
                // uses whatever URL an earlier fetch stored.
                val response = RetrofitClient(1).service.getAgreementConfig()
                val data = response.data
                if (response.code == 200) {
                    if (data != null) {
                        for (agreementItem: AgreementItem? in data) {
                            if (agreementItem != null) {
                                if (agreementItem.protocolType == 1) {
                                    SpUtils.set("privacy_agreement", agreementItem.protocolUrl)
                                }
                            }
                            if (agreementItem != null) {
                                if (agreementItem.protocolType == 2) {
                                    SpUtils.set("user_agreement", agreementItem.protocolUrl)
                                }
                            }
                            if (agreementItem != null) {
                                if (agreementItem.protocolType == 7) {
                                    SpUtils.set("sdk_list_agreement", agreementItem.protocolUrl)
                                }
                            }
                            if (agreementItem != null) {
                                if (agreementItem.protocolType == 8) {
                                    SpUtils.set("detailed_list_agreement", agreementItem.protocolUrl)
                                }
                            }
                        }
                    }
                }
                // Runs after caching so that loadWebView reads the fresh URLs from SpUtils.
                loadWebView()
            } catch (e: Exception) {
                // A thrown network or parsing error still leads to a load attempt, either of a
                // previously cached URL or of the error address.
                loadWebView()
            }
        }

    }

    /**
     * 加载网页
     */
    private fun loadWebView() {
        when (mUrl) {
            "privacy_agreement" -> {
                // Any type but 0 comes here through the fetch fallback, after initViewsAndEvents
                // has already reported the click for this key, so only type 0 reports it here.
                PlateMmkvUtils.set("isAgreement", true)
                if (!DeviceChecker.isEndsWithLm(this) && !AppPrefs.isAgree()) {
                } else if (mType == 0) {
                    AdManager.uploadClickPriAgree()
                }

                val url = SpUtils.getString("privacy_agreement")
                if (url.isNullOrEmpty()) {
                    // A URL still missing after the fetch falls back to a fixed error address
                    // rather than leaving the view blank.
                    webView?.loadUrl("https://error/")
                } else {
                    webView?.loadUrl(url)

                }


            }

            "user_agreement" -> {
                PlateMmkvUtils.set("isAgreement", true)
                if (!DeviceChecker.isEndsWithLm(this) && !AppPrefs.isAgree()) {
                } else if (mType == 0) {
                    AdManager.uploadClickPriAgree()
                }

                val url = SpUtils.getString("user_agreement")
                if (url.isNullOrEmpty()) {
                    webView?.loadUrl("https://error/")
                } else {
                    webView?.loadUrl(url)

                }


            }

            "detailed_list_agreement" -> {
                val url = SpUtils.getString("detailed_list_agreement")
                if (url.isNullOrEmpty()) {
                    webView?.loadUrl("https://error/")
                } else {
                    webView?.loadUrl(url)

                }
            }

            "sdk_list_agreement" -> {
                val url = SpUtils.getString("sdk_list_agreement")
                if (url.isNullOrEmpty()) {
                    webView?.loadUrl("https://error/")
                } else {
                    webView?.loadUrl(url)

                }
            }

            else -> {
                webView?.loadUrl("https://error/")
            }
        }
    }

    private fun initWebView() {
        // webView is dereferenced directly here, so the layout must already be set, which onCreate
        // guarantees by calling setContentView first.
        val webSettings = webView.settings
        // JavaScript is enabled for every agreement page this screen loads, since the cached URLs
        // come from the fetched config.
        webSettings.javaScriptEnabled = true
        webView.webViewClient = webClien
        webView.webChromeClient = webChomrClient
        // LOAD_NO_CACHE makes each visit fetch the page from the network, so an updated agreement
        // shows at once.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        //启用缩放

        webSettings.setSupportZoom(true)
        //WebView保存的图片宽度大于其宽度时，覆盖WebView图片宽度，使其自适应屏幕
        webSettings.setUseWideViewPort(true)
        // SINGLE_COLUMN reflows content to the view width, working with the wide viewport set
        // above.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setDisplayZoomControls(true)

        // Applies only to pages that do not set their own font size.
        webSettings.defaultFontSize = 12
    }


    override fun onResume() {
        super.onResume()
        // resumeTimers acts on every WebView in the process, not only this one.
        webView.resumeTimers()
        //恢复pauseTimers时加载的JavaScript
        //当前页面的webView.pause()和webView.resume()也应该和Activity绑定起来，做到同时销毁和恢复
        webView.onResume()
    }

    fun setLayoutId(): Int {
        return R.layout.activity_webview
    }

    fun initData() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViewsAndEvents()
    }

    fun initLisenter() {
        // The back icon closes the page outright, without stepping back through WebView history.
        iv_back.setOnClickListener { finish() }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key likewise closes the page instead of navigating back inside the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Cleanup runs after super.onDestroy, and if any call throws, the remaining steps,
            // including finishActivity, are skipped silently.
            webView.clearCache(true)
            webView.clearFormData()
            webView.clearHistory()
            //删除所有cookies
            CookieManager.getInstance().removeAllCookies(null)
            // CookieManager is shared app-wide, so every WebView loses its cookies, and flush
            // writes that removal to storage right away.
            CookieManager.getInstance().flush()
            webView.removeAllViews()
            webView.destroy()
            PlateInsideActivityUtil.getInstance().finishActivity(this)
        } catch (e: Exception) {
        }
    }


}
