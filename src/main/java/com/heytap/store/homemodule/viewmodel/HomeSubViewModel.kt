/*
 * Loads one home tab's data from the network, and shows a per-tab file cache until the network
 * result arrives. It also fetches member card info and submits a quick-buy order. getItems first
 * calls postCacheToLiveData, which reads the cache on an IO thread and posts it to items only
 * while neither a displayed value nor netData exists. The network result is then parsed, filtered,
 * published to items and written back to the cache. cachedData and netData are shared between the
 * IO read and the main-thread callbacks, and once netData is set no cached value is posted again.
 */
package com.heytap.store.homemodule.viewmodel

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.heytap.network.RetrofitManager
import com.heytap.store.apm.PageTracker
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.DeviceRecycleBean
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.heytap.store.homemodule.utils.handleLiveData
import com.heytap.store.homemodule.utils.preFilterData
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.FileIOUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.product_support.api.ProductOrderApi
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Signals emitted by the cache-read observable that pick, on the main thread, between showing
 * cached data and falling back to loading or error.
 */
private const val POST_CACHE = 1
private const val POST_LOADING = 2

class HomeSubViewModel : BaseViewModel() {
    private val TAG = "HomeSubViewModel"

    var pageTracker: PageTracker? = null
    val loadingState = MutableLiveData<Boolean>()
    val items = SingleLiveEvent<HomeResponseData>()
    val error = SingleLiveEvent<Throwable>()
    val empty = SingleLiveEvent<Void>()
    val recycleData = SingleLiveEvent<DeviceRecycleBean>()
    val blackCardInfo = SingleLiveEvent<BlackMemberDetailVo>()

    var filterNewUserGift = false

    private var mScreenSize = ""

    // 缓存
    private var cacheDisposable: Disposable? = null
    /**
     * Volatile because it is written on the IO thread during the cache read and read on the main
     * thread by the subscriber and the request error handler.
     */
    @Volatile
    private var cachedData: HomeResponseData? = null
    /**
     * Set only when a network request succeeds; while non-null, every later cache read is skipped
     * or discarded.
     */
    @Volatile
    private var netData: HomeResponseData? = null


    /**
     * For code "123" this gives "<cacheDir>/home_123_tab_cache.dat", so each tab code has its own
     * file.
     */
    private fun getCachePath(code: String): String {
        val cacheDir = ContextGetterUtils.app.cacheDir
        return "$cacheDir/home_${code}_tab_cache.dat"
    }

    /**
     * A null value writes nothing. The write runs on a background task, and synchronized(this)
     * shares its monitor with the cache reader in postCacheToLiveData, so a read and a write of
     * the file do not overlap.
     */
    private fun saveCacheAsync(code: String, data: HomeResponseData?) {
        data ?: return
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                try {
                    FileIOUtils.writeFileFromString(getCachePath(code), GsonUtils.toJson(data))
                } catch (e: Exception) {
                    e.reportExceptionEvent()
                    Log.d(TAG, "saveCacheAsync: $e")
                }
            }
        }
    }

    private fun postCacheToLiveData(
        code: String,
        tabPosition: Int,
        pageKey: String,
        showError: Boolean,
        e: Throwable? = null
    ) {
        // 已有展示数据或网络数据时不再读取缓存
        if (items.value != null) return
        // Checked here on the caller's thread and again inside the read, because the network
        // result can land while the file is being read.
        if (netData != null) return
        cacheDisposable = Observable.create<Int> { emitter ->
            synchronized(this) {
                try {
                    val file = FileIOUtils.readFile2String(getCachePath(code))
                    // A missing or empty file goes through the catch below to POST_LOADING, like a
                    // parse failure or a null result.
                    if (file.isNullOrEmpty()) throw Exception("show loading")
                    if (!TextUtils.isEmpty(file)) {
                        cachedData = GsonUtils.fromJson(file, HomeResponseData::class.java)
                    }
                    LogUtils.i("$this 读取到的缓存数据 ${cachedData?.hashCode()}")
                    if (cachedData == null) throw Exception("show loading")
                    // If network data arrived during the read, the stream ends without emitting,
                    // so neither cache nor loading is shown.
                    if (netData != null) return@create
                    emitter.onNext(POST_CACHE)
                    emitter.onComplete()
                } catch (e: Exception) {
                    emitter.onNext(POST_LOADING)
                    emitter.onComplete()
                }
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    POST_CACHE -> {
                        when {
                            // Checked once more because the network may finish between the emit on
                            // the IO thread and delivery on the main thread.
                            netData != null -> {
                                LogUtils.i("$this 有网络数据了，不使用缓存数据")
                            }
                            cachedData != null -> {
                                LogUtils.i("$this 成功使用缓存数据")
                                cachedData?.run {
                                    // Marks the value as cache-sourced before observers receive
                                    // it.
                                    cacheData = true
                                    items.value = this
                                }
                            }
                        }
                    }
                    POST_LOADING -> {
                        LogUtils.i("$this 没有缓存数据，展示loading")
                        // showError is true only on the network-error path of getItems, where e is
                        // the request error. If e is null, nothing is posted.
                        if (showError) {
                            e?.run {
                                error.postValue(this)
                            }
                        } else {
                            loadingState.value = true
                        }
                    }
                }
            }
    }


    /**
     * Orders one unit with the quickbuy flag. The callback gets (true, "") on meta code 200,
     * (false, server message) on any other code, and (false, "") on a request failure.
     */
    fun startBuyOrder(id: Long, resultCallback: (Boolean, String) -> Unit) {
        val vMap = mutableMapOf<String, String>()
        vMap["id"] = id.toString()
        vMap["quantity"] = 1.toString()
        vMap["quickbuy"] = 1.toString()
        request(
            RetrofitManager.getApiService(ProductOrderApi::class.java).addBuy(vMap),
            error = {
                resultCallback(false, "")
            },
            success = {
                if (it.meta.code == 200) {
                    resultCallback(true, "")
                } else {
                    resultCallback(false, it.meta.errorMessage)
                }
            }
        )
    }

    /**
     * Publishes the member info only for code 200 with non-null data. Any other response or
     * failure sets the value to null.
     */
    fun getBlackCardInfo() {
        request(
            RetrofitManager.getApiService(HomeApiService::class.java).getBlackCardMemberInfo(),
            error = {
                it.reportExceptionEvent()
                blackCardInfo.value = null
            },
            success = {
                if (it.code == 200 && it.data != null) {
                    // Assigns only when the new data is not equal to the current value, so
                    // observers are not re-notified for unchanged info.
                    if (blackCardInfo.value != it.data) {
                        blackCardInfo.value = it.data
                    }
                } else {
                    blackCardInfo.value = null
                }
            }
        )
    }

    @SuppressLint("CheckResult")
    fun getItems(
        omsId: String,
        tabPosition: Int,
        pageKey: String,
        preFilter: Boolean = false,
        vo: BlackMemberDetailVo? = null,
        screenSizeHeader: String = "",
        isDisplay: Boolean = false
    ) {
        LogUtils.d("onDisplay", "$isDisplay----${mScreenSize}----$screenSizeHeader---tabPosition:$tabPosition")
        val service = RetrofitManager.getApiService(HomeApiService::class.java)
        // Offline, only the cache (or the loading state) is shown, and no request is made.
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
            postCacheToLiveData(omsId, tabPosition, pageKey, false)
            return
        }
        // The cache read starts alongside the request, so cached content can appear while the
        // network call is in flight.
        postCacheToLiveData(omsId, tabPosition, pageKey, false)
        val observable = service.getSubItemData(screenSizeHeader, omsId)
        LogUtils.i("正在请求数据")

        val homeObservable = observable
            .map {
                pageTracker?.pageTrackBean?.pageId = omsId
                pageTracker?.pageTrackBean?.eventList?.put(
                    "requestEnd",
                    System.currentTimeMillis()
                )
                val jo = JSONObject(it)
                val code = jo.getInt("code")

                // A non-200 code becomes a Throwable that is handled by the error lambda of
                // request below.
                if (code != 200) {
                    throw Throwable("error occurred in getHomeRecommend code = $code msg = ${jo.getString("errorMessage")}")
                }
                if (jo.getJSONArray("data") == null) {
                    throw Throwable("error occurred in getHomeRecommend code = $code msg = ${jo.getString("errorMessage")}")
                }
                val oldTime = System.currentTimeMillis()
                // Runs the filter check on the JSON object, then parses it. If either step throws,
                // the error is reported and the raw response string is parsed instead.
                var data = try {
                    HomeDataConfigCheckViewModel.checkHomeDataForFilter(jo)
                    GsonUtils.fromJson(jo.toString(), HomeResponseData::class.java)
                } catch (e: java.lang.Exception) {
                    e.reportExceptionEvent()
                    GsonUtils.fromJson(it, HomeResponseData::class.java)
                }

                val currentTime = System.currentTimeMillis()
                LogUtils.i("$this 首页校验规则的执行时间长度为: ${currentTime - oldTime}")

                // Before emitting, the parsed data passes through preFilterData with the
                // new-user-gift flag, preFilter and vo, and then through handleLiveData.
                preFilterData(
                    data,
                    filterNewUserGift,
                    preFilter,
                    vo
                )
                handleLiveData(data)
                data
            }

        // On error the code falls back in order: the last network data, then the cached data, then
        // a fresh cache read that shows the error if no cache exists. On success it disposes the
        // pending cache read so a late cache result cannot overwrite it. It also clears cachedData
        // so a later error reshows the network data, then publishes the result and saves it for
        // the next load.
        request(homeObservable,
            error = {
                netData?.let { lastNetData ->
                    lastNetData.cacheData = true
                    items.value = lastNetData
                    return@request
                }
                cachedData?.let { lastCachedData ->
                    lastCachedData.cacheData = true
                    items.value = lastCachedData
                    return@request
                }

                postCacheToLiveData(omsId, tabPosition, pageKey, true, it)
            },
            success = {
                LogUtils.i("$this 网络请求结果成功返回")
                cacheDisposable?.dispose()
                it.current_screen_size = screenSizeHeader
                cachedData = null
                netData = it
                items.value = it
                saveCacheAsync(omsId, it)
            })
    }
}
