// Stand-in for the maker's account-centre (AcCenter) SDK: it keeps the settings the app gives it
// (app and product code, image loader, statistics, instant and OAPS dispatchers, HTTP interceptor).
package com.platform.sdk.center.sdk

import android.content.Context
import okhttp3.Interceptor

object AcCenterAgent {
    /** Loads an image URL into a view for the SDK's pages. */
    fun interface ImageLoadDispatcher {
        fun load(context: Context, url: String, view: android.widget.ImageView)
    }

    /** Uploads one statistics event. */
    fun interface StatisticsDispatcher {
        fun onStatistics(event: Map<String, String>)
    }

    /** Opens an instant app by its URL. */
    fun interface InstantDispatcher {
        fun openInstant(context: Context, url: String): Boolean
    }

    /** Opens an app-market (OAPS) link. */
    fun interface OapsDispatcher {
        fun openOaps(context: Context, url: String): Boolean
    }

    class Config(val appCode: String, val productCode: String, val imageLoader: ImageLoadDispatcher?,
                 val statistics: StatisticsDispatcher?, val instant: InstantDispatcher?,
                 val oaps: OapsDispatcher?, val httpInterceptor: Interceptor?)

    var config: Config? = null
        private set
    var preloadResEnable = true
        private set
    var parallelEnable = true
        private set

    class Builder(private val context: Context) {
        private var appCode = ""
        private var productCode = ""
        private var imageLoader: ImageLoadDispatcher? = null
        private var statistics: StatisticsDispatcher? = null
        private var instant: InstantDispatcher? = null
        private var oaps: OapsDispatcher? = null
        private var interceptor: Interceptor? = null

        fun setAppCode(code: String) = apply { appCode = code }
        fun setProductCode(code: String) = apply { productCode = code }
        fun setImageLoadDispatcher(d: ImageLoadDispatcher) = apply { imageLoader = d }
        fun setStatisticsDispatcher(d: StatisticsDispatcher) = apply { statistics = d }
        fun setInstantDispatcher(d: InstantDispatcher) = apply { instant = d }
        fun setOapsDispatcher(d: OapsDispatcher) = apply { oaps = d }
        fun setHttpInterceptor(i: Interceptor) = apply { interceptor = i }
        fun build() {
            config = Config(appCode, productCode, imageLoader, statistics, instant, oaps, interceptor)
        }
    }

    @JvmStatic fun setPreloadResEnable(enable: Boolean) { preloadResEnable = enable }
    @JvmStatic fun setParallelEnable(enable: Boolean) { parallelEnable = enable }
}
