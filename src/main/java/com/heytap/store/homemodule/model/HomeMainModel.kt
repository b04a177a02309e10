/*
 * Supplies the home recommendation data from memory, from a JSON cache file, or from a theme
 * request zipped with a product request. It hands the result to at most one pending result
 * callback and one preload callback. getRecommendData is the entry point: it records the
 * callbacks, reuses loaded data when allowed, falls back to the cache when offline, and otherwise
 * starts a request guarded by isLoading. The consume helpers call a callback and then clear it, so
 * each stored callback is answered once. The cache is read and written on a background executor
 * under the object's lock, and cache results are posted back through the main-thread handler.
 */
package com.heytap.store.homemodule.model

import android.accounts.NetworkErrorException
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.heytap.network.RetrofitManager
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.ThemeInfo
import com.heytap.store.homemodule.utils.OnResultCallback
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.utils.handleLiveData
import com.heytap.store.homemodule.utils.preFilterData
import com.heytap.store.homeservice.IHomePreloadCallback
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.FileIOUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.LogUtils
import io.reactivex.Observable
import java.net.ConnectException

object HomeMainModel {
    /**
     * True from the start of a request until its onError or onSuccess. Calls made in that window
     * only replace the pending result callback, which the running request then answers.
     */
    private var isLoading = false

    /**
     * Starts at -1 and becomes the elapsedRealtime of the moment a product response with code 200
     * is zipped. Callers can also overwrite it through the setter.
     */
    private var lastRequestRealtime = -1L

    private var responseData: HomeResponseData? = null

    private var cachedData: HomeResponseData? = null

    private var pendingResultCallback: OnResultCallback<HomeResponseData>? = null
    private var pendingPreloadCallback: IHomePreloadCallback? = null

    /**
     * Posted to the main thread after getCacheAsync reloads the file. With no cache, the result
     * callback fails and the preload callback gets -1; otherwise both are answered from the cache
     * with fromCache true.
     */
    private val showCacheTask = Runnable {
        LogUtils.d(
            TAG,
            "showCacheTask, cache = $cachedData, pendingResultCallback = $pendingResultCallback"
        )
        val cache = cachedData
        if (cache == null) {
            consumeResultCallbackWithFailure(NetworkErrorException("showCacheTask: no cache"))
            consumePreloadCallback(false)
        } else {
            consumeResultCallbackWithSuccess(
                fromCache = true,
                data = cache
            )
            consumePreloadCallback(true)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    fun getLastRequestRealtime(): Long {
        return lastRequestRealtime
    }

    fun setLastRequestRealtime(lastRequestRealtime: Long) {
        this.lastRequestRealtime = lastRequestRealtime
    }

    private fun consumePreloadCallback(success: Boolean) {
        // Reports 0 for success and -1 for failure, then clears the field so a later call does
        // nothing.
        pendingPreloadCallback?.onPreloadEnd(if (success) 0 else -1)
        pendingPreloadCallback = null
    }

    private fun consumeResultCallbackWithFailure(e: Exception) {
        pendingResultCallback?.onFail(e)
        pendingResultCallback = null
    }

    private fun consumeResultCallbackWithSuccess(fromCache: Boolean, data: HomeResponseData) {
        pendingResultCallback?.onSuccess(data = data, fromCache = fromCache)
        pendingResultCallback = null
    }

    /**
     * 获取首页推荐的商品信息
     *
     * @param resultCallback 请求回调
     * @param preloadCallback 预加载回调
     * @param preload 是否预加载
     * @param useExistedData 如果现成内存有数据，是否使用并且不再请求
     */
    fun getRecommendData(
       resultCallback: OnResultCallback<HomeResponseData>?,
        preloadCallback: IHomePreloadCallback? = null,
        preload: Boolean = false,
        useExistedData: Boolean = true
    ) {
        LogUtils.d(
            TAG,
            "getRecommendData isLoading = $isLoading, resultCallback = $resultCallback,"
                    + " preloadCallback = $preloadCallback, preload = $preload," +
                    " useExistedData = $useExistedData"
        )
        // A preload call keeps its callback even when it is turned away just below, so whichever
        // path answers the pending result callback also answers it.
        if (preload) {
            pendingPreloadCallback = preloadCallback
        }
        if (preload && pendingResultCallback != null) {
            LogUtils.d(TAG, "preload cannot start after normal loading started")
            return
        }
        // Any earlier pending result callback is replaced here, even by null, and will then not be
        // called.
        pendingResultCallback = resultCallback
        if (isLoading) {
            LogUtils.d(TAG, "getRecommendData isLoading = true")
            return
        }
        // Memory data from a finished request comes before the file cache: responseData is
        // delivered with fromCache false, cachedData with fromCache true.
        if (useExistedData) {
            // 如果有加载完成的数据或者loading中的现成数据可用，直接使用，不再发起请求
            responseData?.let {
                LogUtils.d(TAG, "getRecommendData use loaded response data")
                consumeResultCallbackWithSuccess(fromCache = false, data = it)
                consumePreloadCallback(true)
                return
            }
            cachedData?.let {
                LogUtils.d(TAG, "getRecommendData use loaded cache data")
                consumeResultCallbackWithSuccess(fromCache = true, data = it)
                consumePreloadCallback(true)
                return
            }
        }
        // When offline, the file cache is reloaded and showCacheTask answers both callbacks, while
        // isLoading stays false.
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
            LogUtils.d(TAG, "getRecommendData network is not available")
            getCacheAsync(showCacheTask)
            return
        }
        isLoading = true
        // test env need check
        val sdkEnv = AppConfig.getInstance().sdkEnv
        val api = RetrofitManager.getApiService(HomeApiService::class.java)
        val themeObservable = if (sdkEnv) {
            Observable.create<HomeResponseData> { it.onNext(HomeResponseData()) }
        } else {
            api.getHomeRecommendTheme().onErrorReturn { HomeResponseData() }
        }
        // The id passed is "200" when sdkEnv is set and "210001" otherwise. A request error
        // becomes an empty HomeResponseData, so zip still runs and the code check decides the
        // outcome.
        val productObservable = api.getHomeRecommend(if (sdkEnv) "200" else "210001").onErrorReturn { HomeResponseData() }
        val observable =
            Observable.zip<HomeResponseData, HomeResponseData, HomeResponseData>(
                themeObservable,
                productObservable,
            ) { theme, product ->
                // not error parse home theme
                if (theme.code == 200) {
                    // Only a theme with code 200 is stored; any other theme result is ignored and
                    // does not fail the load.
                    ThemeUtils.saveIndexTheme(ThemeInfo.fromHomeResponseData(theme))
                }
                // Throwing here sends the whole zip to onError, so only a product with code 200
                // updates lastRequestRealtime and reaches the data filters.
                if (product.code != 200) {
                    throw ConnectException("error occurred in getHomeRecommend code = ${product.code}")
                }
                lastRequestRealtime = SystemClock.elapsedRealtime()
                preFilterData(product)
                handleLiveData(product)
                product
            }
        // On error, the preload callback gets -1 at once, and the result callback waits for
        // showCacheTask after the cache reload. On success, any showCacheTask still queued is
        // removed, both callbacks get the fresh data, and the data is written to the cache.
        observable.request(
            onError = {
                reportExceptionEvent(it)
                LogUtils.d(TAG, "getListData onFail = $it")
                isLoading = false
                getCacheAsync(showCacheTask)
                consumePreloadCallback(false)
            },
            onSuccess = { data ->
                LogUtils.d(TAG, "getListData onSuccess = $data")
                isLoading = false
                //有成功的请求则移除任务
                mainHandler.removeCallbacks(showCacheTask)
                responseData = data
                consumeResultCallbackWithSuccess(fromCache = false, data)
                saveCacheAsync()
                consumePreloadCallback(true)
            }
        )
    }

    /**
     * On the executor, this clears cachedData, so a missing or empty file leaves it null, and
     * otherwise parses the file. Only then does it post the runnable to the main thread.
     */
    private fun getCacheAsync(runnable: Runnable) {
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this@HomeMainModel) {
                cachedData = null
                val cacheData = FileIOUtils.readFile2String(CACHE_FILE_PATH)
                if (!TextUtils.isEmpty(cacheData)) {
                    cachedData =
                        GsonUtils.fromJson(cacheData, HomeResponseData::class.java)
                }
            }
            mainHandler.post(runnable)
        }
    }

    /**
     * Copies responseData into cachedData and writes it as JSON. A write failure is reported and
     * logged, not rethrown, and cachedData stays set.
     */
    private fun saveCacheAsync() {
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this@HomeMainModel) {
                cachedData = responseData
                cachedData?.let {
                    try {
                        FileIOUtils.writeFileFromString(CACHE_FILE_PATH, GsonUtils.toJson(it))
                    } catch (e: Exception) {
                        reportExceptionEvent(e)
                        Log.d(TAG, "saveCacheAsync: $e")
                    }
                }
            }
        }
    }
}
