/*
 * Keeps one shared instance that holds share, location and statistics proxies, each keyed by an
 * integer type, and hands out the image loader and network objects. Callers register proxies by
 * type, and a later registration under the same type replaces the earlier one. Lookups by type
 * return null when nothing is registered. The default getters pick a value in HashMap iteration
 * order, not registration order. registerAllProxys sets up image loading and networking from a
 * Context.
 */
package com.heytap.store.base.facade

import android.content.Context
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.http.ResponseLoginCheck
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.http.StoreHttpClient
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.location.base.ILocation
import com.heytap.store.platform.share.IShare
import com.heytap.store.platform.track.IStatistics

class HTStoreFacade private constructor() {
    // 分享代理map
    private val shareProxyMap = HashMap<Int, IShare>()

    // 定位代理map
    private val locationProxyMap = HashMap<Int, ILocation>()

    // 数据统计代理map
    private val statisticsMap = HashMap<Int, IStatistics>()

    /**
     * The holder object is created only when first touched, and the lazy instance reads from it,
     * so construction waits until the first call to instance or getInstance().
     */
    private object HOLDER {
        val INSTANCE = HTStoreFacade()
    }

    companion object {
        @get:JvmName("instance")
        val instance by lazy {
            HOLDER.INSTANCE
        }

        @JvmStatic
        fun getInstance() = instance
    }

    // 默认分享代理
    val shareProxy: IShare?
        get() {
            // firstOrNull() follows HashMap iteration order, not registration order, and returns
            // null when no share proxy is registered.
            return shareProxyMap.values.firstOrNull()
        }

    fun getShareProxy(type: Int): IShare? {
        return shareProxyMap[type]
    }

    // 默认定位代理
    val locationProxy: ILocation
        get() {
            // first() throws NoSuchElementException when no location proxy has been registered.
            return locationProxyMap.values.first()
        }

    fun getLocationProxy(type: Int): ILocation? {
        return locationProxyMap[type]
    }

    // 默认数据统计代理
    val trackProxy: IStatistics
        get() {
            // last() throws when the map is empty, and it returns the last value in HashMap
            // iteration order, not the most recently registered proxy.
            return statisticsMap.values.last()
        }

    fun getTrackProxy(type: Int): IStatistics? {
        return statisticsMap[type]
    }

    fun getImageLoaderProxy(): ImageLoader {
        return ImageLoader
    }

    @get:JvmName("networkProxy")
    val networkProxy: RetrofitManager
        get() = getNetworkProxy()

    fun getNetworkProxy(): RetrofitManager {
        return RetrofitManager
    }

    /**
     * The network object is set up with the current environment's API host, a builder copied from
     * the store HTTP client, and ResponseLoginCheck.
     */
    fun registerAllProxys(context: Context) {
        getImageLoaderProxy().init(context)
        getNetworkProxy().init(UrlConfig.ENV.serverApiHost, StoreHttpClient.createClient().newBuilder(), ResponseLoginCheck)
    }

    fun registerShareProxy(type: Int, proxy: IShare) {
        shareProxyMap[type] = proxy
    }

    fun registerLocationProxy(type: Int, proxy: ILocation) {
        locationProxyMap[type] = proxy
    }

    fun registerTrackProxy(type: Int, proxy: IStatistics) {
        statisticsMap[type] = proxy
    }
}
