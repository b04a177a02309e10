package com.heytap.store.payment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.heytap.store.base.core.util.ToastUtil
import com.heytap.store.payment.strategy.AbstractPayService
import com.heytap.store.payment.strategy.PayStrategyFactory
import com.heytap.store.payment.strategy.PayType
import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R

import java.util.HashMap

class WXPayWebViewActivity : AppCompatActivity() {

    /**
     * False until the first onResume, which follows onCreate directly; any later resume is taken
     * as a return from the pay app and triggers exit.
     */
    private var nextResumed = false

    companion object {
        const val INTENT_MSG: String = "paymsg"

        fun toPay(activity: Activity, payMsg: String) {
            val intent = Intent(activity, WXPayWebViewActivity::class.java)
            intent.putExtra(INTENT_MSG, payMsg)
            activity.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    private var webView: WebView? = null
    /**
     * Passed to every loadUrl call here, the first load and each intercepted navigation, so every
     * request this code makes carries the same Referer.
     */
    private val outHeaders: MutableMap<String, String> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        setStatusBarTint(this)
        setContentView(R.layout.activity_wxpay_webview)
        webView = findViewById(R.id.pay_web_view)
        webView?.setBackgroundColor(Color.TRANSPARENT)
        // Alpha 0 and a transparent background keep the loaded page from being seen; only the
        // redirect to the pay app matters.
        webView?.alpha = 0f
        outHeaders["Referer"] = "https://www.store.example"
        setWebSetting()
        //赋值
        webView?.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                // Cancelling rejects pages with certificate errors instead of loading them.
                handler.cancel() // Android默认是handler.cancel()
            }
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only this scheme is sent out as an ACTION_VIEW intent. startActivity throws when
                // no app handles it, which shows a not-installed toast and closes the screen.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        val ent = Intent()
                        ent.action = Intent.ACTION_VIEW
                        ent.data = Uri.parse(url)
                        startActivity(ent)
                        return true
                    } catch (e: Exception) {
                        ToastUtil.show(this@WXPayWebViewActivity, "没有安装微信，请选择其他支付方式")
                        finish()
                        return true
                    }
                }
                // Any other URL is reloaded with outHeaders rather than left to the WebView's
                // default navigation, so links and redirects keep the Referer header.
                view.loadUrl(url, outHeaders)
                return true
            }
        }

        //获取传入的支付信息
        val payMsg = intent.getStringExtra(INTENT_MSG)
        //加载url
        webView?.loadUrl(payMsg, outHeaders)
    }

    override fun onResume() {
        super.onResume()
        if (nextResumed) {
            exit()
        }
        nextResumed = true
    }

    private fun exit() {
        // Calls onResume on the WECHAT_PAY strategy only if it exists and has a result callback,
        // then closes the screen in either case.
        var strategy: AbstractPayService? =
            PayStrategyFactory.instance.getStrategy(PayType.WECHAT_PAY.getPayMethod())
        strategy?.let {
            if (it.getResultCallBack() != null) {
                it.onResume()
            }
        }
        finish()
    }


    // 设置webview参数
    private fun setWebSetting() {
        // webView!! relies on onCreate assigning the view before this call.
        val webSetting: WebSettings = webView!!.settings
        webSetting.javaScriptEnabled = true
        webSetting.blockNetworkImage = false
        webSetting.pluginState = WebSettings.PluginState.ON
        webSetting.loadsImagesAutomatically = true
        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.domStorageEnabled = true
        webSetting.defaultZoom = WebSettings.ZoomDensity.FAR
        webSetting.useWideViewPort = true
        // File and content access stay off while JavaScript and DOM storage are on for the pay
        // page.
        webSetting.allowFileAccess = false
        webSetting.setAppCacheEnabled(true)
        webSetting.allowContentAccess = false
        val appCacheDir: String = ContextGetterUtils.getApp().getCacheDir().getAbsolutePath()
        webSetting.setAppCachePath(appCacheDir)
        webSetting.allowUniversalAccessFromFileURLs = false
        webSetting.allowFileAccessFromFileURLs = false
        webSetting.savePassword = false
        //cookie 第三方
        val cookieManager: CookieManager = CookieManager.getInstance()
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webSetting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        // LOAD_NO_CACHE fetches each pay page from the network instead of the HTTP cache.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.defaultTextEncodingName = "utf-8"

        //固定文字缩放比例，不跟随系统字体大小
        webSetting.textZoom = 100

        //设置 WebView 的 dark mode
        webSetting.setForceDark(WebSettings.FORCE_DARK_ON)
    }

    //状态栏设置为浅色背景、深色字体
    private fun setStatusBarTint(activity: Activity) {
        val window: Window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val decorView: ViewGroup = window.decorView as ViewGroup
        // OR-ing keeps the existing UI flags and adds only the light-status-bar flag.
        val flag: Int = decorView.systemUiVisibility
        //设置字体颜色为黑色
        decorView.systemUiVisibility = flag or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
