/*
 * Loads one home-page tab for the store screen, showing a cached copy from disk first and
 * replacing it with network data when the request succeeds. getItems starts a background cache
 * read through postCacheToLiveData, then requests the tab. It parses and filters the response and
 * publishes it to items, which is then written back to the same cache file. The volatile
 * cachedData and netData fields decide which source wins when the two race. Shop lists and the top
 * bar follow a simpler pattern: fetch or read a file, post to LiveData, and save in the
 * background. Every file read and write runs under a lock on the view model instance.
 */
package com.platform.usercenter.store.home.viewmodel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.heytap.store.apm.PageTracker
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.homemodule.data.DeviceRecycleBean
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.PicLinkDetail
import com.heytap.store.homemodule.utils.handleLiveData
import com.heytap.store.homemodule.utils.preFilterData
import com.heytap.store.homemodule.viewmodel.HomeDataConfigCheckViewModel
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.FileIOUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.LogUtils
import com.platform.usercenter.shop.common.network.builder
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.UcHomeItemDetail2
import com.platform.usercenter.store.home.data.UcHomeResponseData
import com.platform.usercenter.store.home.data.UcPicLinkDetail2
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO
import com.platform.usercenter.store.home.data.shop.ResponseShop
import com.platform.usercenter.store.home.data.shop.ToolBarData
import com.platform.usercenter.store.home.data.shop.ToolBarInfoVo
import com.platform.usercenter.store.home.service.UcHomeApiService
import com.platform.usercenter.store.home.util.UcHomeReportUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Signals sent from the background cache reader to its main-thread observer. POST_CACHE means
 * cachedData is ready to show; POST_LOADING means there is no usable cache.
 */
private const val POST_CACHE = 1
private const val POST_LOADING = 2

class UcHomeSubViewModel : BaseViewModel() {
    /**
     * Subscription of the most recent cache read. A network success disposes it so that a cache
     * result arriving late cannot replace fresh data.
     */
    private var cacheDisposable: Disposable? = null
    private val TAG = "HomeSubViewModel"
    val loadingState = MutableLiveData<Boolean>()
    /**
     * Receives either network data or cached data. Cached data is marked with cacheData = true. A
     * non-null value also stops any later cache read from posting.
     */
    val items = SingleLiveEvent<UcHomeResponseData>()
    val error = SingleLiveEvent<Throwable>()
    val empty = SingleLiveEvent<Void>()
    val recycleData = SingleLiveEvent<DeviceRecycleBean>()

    /**
     * Fed by both the network (getTopBarInfo) and the cached file (getTopBarCacheAsync), whichever
     * posts last.
     */
    @Volatile
    var toolbarInfo = SingleLiveEvent<ToolBarData>()

    private val apiService: UcHomeApiService =
        HTStoreFacade.getInstance().networkProxy.getApiService(
            UrlConfig.ENV.serverApiHost,
            builder,
            UcHomeApiService::class.java
        )
    /**
     * Only appears in the debug log inside getItems.
     */
    private var mScreenSize: String = ""
    private val homeReportUtil = UcHomeReportUtil()
    /**
     * Inner Gson that the three deserializers below use to build the concrete Uc subclasses.
     */
    private val adapterJson: Gson = GsonUtils.createGson()

    /**
     * Builds a new Gson on each call that maps the base types HomeDataBean, HomeItemDetail and
     * PicLinkDetail to their Uc subclasses. It parses json into the response and then attaches
     * report data for the given tab before returning it.
     */
    private fun getHomeDataFromString(tabName: String, tabId: String, omsId: String, json: String): UcHomeResponseData = GsonBuilder()
        .serializeNulls().disableHtmlEscaping()
        .registerTypeAdapter(HomeDataBean::class.java, UcHomeDataBeanJsonAdapter(adapterJson))
        .registerTypeAdapter(HomeItemDetail::class.java, UcHomeItemDetailJsonAdapter(adapterJson))
        .registerTypeAdapter(
            PicLinkDetail::class.java,
            UcPicLinkDetailJsonAdapter(adapterJson)
        )
        .create()
        .fromJson(json, UcHomeResponseData::class.java)
        .also { attachReportData(tabName, tabId, omsId, it) }

    var shopListLiveData = MutableLiveData<List<AdvertStoreConfigVO>>()
    /**
     * Index into shopListLiveData used by currStore. The setter keeps the old index when the list
     * is null or has no element at the new index. For example, with 3 stores, setting 5 leaves the
     * value unchanged.
     */
    var shopCurrTabSel: Int = 0
        set(value) {
            shopListLiveData.value?.getOrNull(value) ?: return
            field = value
        }
    var pageTracker: PageTracker? = null
    var filterNewUserGift: Boolean = false

    /**
     * When offline, only the cached top bar is loaded. Online, a result is accepted only if code
     * is 200 and data is non-null; it is then posted, cached to disk and reported using the
     * companion tab values. Failures are logged only.
     */
    fun getTopBarInfo() {
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.getApp())) {
            getTopBarCacheAsync()
            return
        }
        apiService.getTopBarInfo().request(
            onError = { LogUtils.e("StoreHomeViewModel", "getTopBarInfo: ${it.message}") },
            onSuccess = { it: ToolBarInfoVo ->
                if (it.code == 200 && it.data != null) {
                    toolbarInfo.postValue(it.data)
                    saveTopBarCacheAsync(it.data)
                    homeReportUtil.toolbarReportData(tabName, tabId, omsId, it.data)
                    LogUtils.i("StoreHomeViewModel", "getTopBarInfo: success")
                } else {
                    LogUtils.e("StoreHomeViewModel", "getTopBarInfo: ${it.message}")
                }
            }
        )
    }

    /**
     * Re-posts the current list unchanged so that observers run again. Does nothing while no list
     * is set.
     */
    fun refreshShopUi() {
        if (shopListLiveData.value == null) return
        shopListLiveData.postValue(shopListLiveData.value)
    }


    /**
     * Last tab data read from the cache file. It is set on the io thread and read on the main
     * thread, and cleared once network data arrives.
     */
    @Volatile
    private var cachedData: UcHomeResponseData? = null

    /**
     * Last successful network result. Once set, later cache reads stop early and no longer post to
     * items.
     */
    @Volatile
    private var netData: UcHomeResponseData? = null

    /**
     * Shows the cached copy right away, because postCacheToLiveData runs in both branches. When
     * online, it also fetches the tab, and the newer network data replaces the cached copy in
     * items.
     */
    fun getItems(
        omsId: String,
        tabId: String,
        tabName: String,
        tabPosition: Int,
        pageKey: String,
        preFilter: Boolean = false,
        screenSizeHeader: String = "",
        displayFlag: Boolean = false
    ) {
        LogUtils.d(
            "onDisplay",
            "$displayFlag----$mScreenSize----$screenSizeHeader---tabPosition:$tabPosition"
        )
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.getApp())) {
            postCacheToLiveData(omsId, tabPosition, pageKey, false)
            return
        }
        postCacheToLiveData(omsId, tabPosition, pageKey, false)
        val observable = apiService.getSubItemData(screenSizeHeader, omsId)
        LogUtils.i("正在请求数据")
        // Starts the shop-list cache read in parallel with the tab request.
        getShopCache()
        var jsonObject: JSONObject

        var last : String
        // The map step runs off the main thread, before request delivers onSuccess or onError. It
        // records the request end time on pageTracker and turns the raw string into a filtered
        // UcHomeResponseData.
        val resultObservable = observable
            .map<UcHomeResponseData> {
                pageTracker?.pageTrackBean?.pageId = omsId
                pageTracker?.pageTrackBean?.eventList?.put("requestEnd", System.currentTimeMillis())
                jsonObject = JSONObject(it)
                last = it
                val code = jsonObject.getInt("code")
                // Any code other than 200 throws. The error message is built from the errorMessage
                // field, and the throw sends the flow to onError.
                if (code == 200) {
                    if (jsonObject.getJSONArray("data") == null) {
                        throw Throwable(
                            ("error occurred in getHomeRecommend code = "
                                    + code + " msg = " + jsonObject.getString("errorMessage"))
                        )
                    }
                } else {
                    throw Throwable(
                        ("error occurred in getHomeRecommend code = "
                                + code + " msg = " + jsonObject.getString("errorMessage"))
                    )
                }
                val time = System.currentTimeMillis()
                // Validation may modify jsonObject for filtering, so the validated object is
                // parsed. If validation or that parse throws, the exception is reported and the
                // untouched raw string kept in last is parsed instead.
                val homeDataResponse: UcHomeResponseData = try {
                    // 进行数据格式校验，校验出错时直接解析原始数据
                    HomeDataConfigCheckViewModel.checkHomeDataForFilter(jsonObject)
                    getHomeDataFromString(tabName, tabId, omsId, jsonObject.toString())
                } catch (e: Exception) {
                    reportExceptionEvent(e)
                    getHomeDataFromString(tabName, tabId, omsId, last)
                }
                LogUtils.i("${toString()} 首页校验规则的执行时间长度为: ${System.currentTimeMillis() - time}")
                // Applies the new-user-gift filter and the caller's preFilter flag before the
                // result leaves map.
                preFilterData(homeDataResponse, filterNewUserGift, preFilter, null)
                handleLiveData(homeDataResponse)
                homeDataResponse
            }
        resultObservable.request(
            onError = { throwable ->
                (netData ?: cachedData)?.let {
                    // On a network failure, data already in memory is re-shown as cached,
                    // preferring an earlier network result. Only if neither exists does a cache
                    // read run with showError = true, so a missing cache ends in error instead of
                    // loading.
                    it.cacheData = true
                    items.value = it
                } ?: postCacheToLiveData(omsId, tabPosition, pageKey, true, throwable)
            },
            onSuccess = { rsp: UcHomeResponseData ->
                LogUtils.i("${toString()} 网络请求结果成功返回")
                cacheDisposable?.dispose()
                rsp.current_screen_size = screenSizeHeader
                // 及时释放缓存数据
                cachedData = null
                netData = rsp
                items.value = rsp
                // 缓存数据到文件
                saveCacheAsync(omsId, rsp)
            }
        )
    }

    /**
     * Adds the report data for the given tab to a parsed response. Both network and cache parsing
     * call this through getHomeDataFromString.
     */
    private fun attachReportData(tabName: String, tabId: String, omsId: String, data: UcHomeResponseData) {
        homeReportUtil.attachReportData(tabName, tabId, omsId, data)
    }

    /**
     * One file per cache code inside the app cache directory. For example, code "abc" maps to
     * cacheDir/home_abc_tab_cache.dat. The top bar reuses this naming with TOP_BAR_CACHE_CODE.
     */
    private fun getCachePath(cacheCode: String): String {
        return (ContextGetterUtils.getApp().cacheDir.toString()
                + "/home_" + cacheCode + "_tab_cache.dat")
    }

    /**
     * The shop list is kept in a single file under dataDir, shared by all tabs and instances.
     */
    private fun getShopDataPath(): String {
        return (ContextGetterUtils.getApp().dataDir.toString()
                + "/home_shop_cache.dat")
    }

    /**
     * Reads the tab cache on the io thread and reacts on the main thread. It either shows the
     * cache, or shows loading or the error cause when the cache is missing.
     */
    private fun postCacheToLiveData(
        cacheCode: String,
        tabPosition: Int,
        pageKey: String,
        showError: Boolean,
        cause: Throwable? = null
    ) {
        // Skips the read entirely once items holds anything or network data has arrived, so the
        // cache never overwrites newer data.
        if (items.value != null) return
        if (netData != null) return
        // The lambda's this is the view model. The read therefore shares one lock with the save
        // methods and cannot see a half-written file.
        Observable.create<Int> { emmit ->
            synchronized(this) {
                var jsonString: String?
                try {
                    // The parse below uses the companion tabName, tabId and omsId for report data,
                    // not the getItems arguments.
                    jsonString = FileIOUtils.readFile2String(getCachePath(cacheCode))
                    // An empty or missing file and a failed parse both go to the catch block and
                    // come out as POST_LOADING.
                    if (jsonString.isNullOrEmpty()) {
                        throw Exception("show loading")
                    }
                    if (!TextUtils.isEmpty(jsonString)) {
                        cachedData = getHomeDataFromString(tabName, tabId, omsId, jsonString)
                    }
                    LogUtils.i("$this 读取到的缓存数据 ${cachedData?.hashCode()}")
                    if (cachedData == null) {
                        throw Exception("show loading")
                    }
                    //网络无数据，并且缓存有数据
                    if (netData == null) {
                        // If network data arrived during the read, nothing is emitted at all, and
                        // the observer never fires.
                        emmit.onNext(POST_CACHE)
                        emmit.onComplete()
                    }
                } catch (e: Exception) {
                    //没有缓存，展示loading
                    emmit.onNext(POST_LOADING)
                    // Reached for any exception in the try block, including read and JSON parse
                    // failures.
                    emmit.onComplete()
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .also { observable ->
                cacheDisposable = observable.subscribe { postType: Int? ->
                    when (postType) {
                        // With showError but a null cause, nothing is posted and loadingState
                        // stays unchanged.
                        POST_LOADING -> {
                            LogUtils.i("$this 没有缓存数据，展示loading")
                            if (showError) {
                                cause?.let {
                                    error.postValue(it)
                                }
                            } else {
                                loadingState.value = true
                            }
                        }

                        POST_CACHE -> {
                            // netData is checked again on the main thread, because the network
                            // result may have landed between the emit and this callback.
                            if (netData != null) {
                                LogUtils.i("$this 有网络数据了，不使用缓存数据")
                            } else {
                                cachedData?.let {
                                    LogUtils.i("$this 成功使用缓存数据")
                                    it.cacheData = true;
                                    items.value = it
                                }
                            }
                        }

                        else -> {

                        }
                    }
                }
            }
    }

    /**
     * Posts the saved shop list if the file has content. Read and parse failures are only logged,
     * and shopListLiveData keeps its current value.
     */
    fun getShopCache() {
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                var jsonString: String?
                try {
                    jsonString = FileIOUtils.readFile2String(getShopDataPath())
                    if (!TextUtils.isEmpty(jsonString)) {
                        val sListType = object : TypeToken<List<AdvertStoreConfigVO>>() {}.type

                        val sQuoteList: List<AdvertStoreConfigVO>? =
                            Gson().fromJson(jsonString, sListType)
                        shopListLiveData.postValue(sQuoteList)
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "getShopCache: $e")
                }
            }
        }
    }

    /**
     * Null when no list is loaded or when shopCurrTabSel is outside it.
     */
    val currStore: AdvertStoreConfigVO?
        get() = shopListLiveData.value?.getOrNull(shopCurrTabSel)

    /**
     * The file on disk takes priority: if it has content, that list is posted and the argument is
     * ignored. Only when the file is empty is the argument written and posted, and a null argument
     * then does nothing.
     */
    fun getAndSaveCacheIsNoCache(list: List<AdvertStoreConfigVO>?) {
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                try {
                    val jsonString = FileIOUtils.readFile2String(getShopDataPath())
                    if (!TextUtils.isEmpty(jsonString)) {
                        val sListType = object : TypeToken<List<AdvertStoreConfigVO>>() {}.type

                        val sQuoteList: List<AdvertStoreConfigVO>? =
                            Gson().fromJson(jsonString, sListType)
                        shopListLiveData.postValue(sQuoteList)
                    } else {
                        if (list == null) return@executeNormalTask
                        FileIOUtils.writeFileFromString(getShopDataPath(), GsonUtils.toJson(list))
                        shopListLiveData.postValue(list)
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "getShopCache: $e")
                }
            }
        }
    }

    /**
     * Cache code for the top bar, so its file lands next to the tab caches in cacheDir.
     */
    val TOP_BAR_CACHE_CODE = "INDEX_TOP_BAR_CACHE"

    /**
     * Used when offline. Posts the saved top bar if the file has content, and logs failures
     * without posting.
     */
    fun getTopBarCacheAsync() {
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                var jsonString: String?
                try {
                    jsonString =
                        FileIOUtils.readFile2String(
                            getCachePath(TOP_BAR_CACHE_CODE)
                        )
                    if (!TextUtils.isEmpty(jsonString)) {
                        val toolBar = Gson().fromJson(jsonString, ToolBarData::class.java)
                        toolbarInfo.postValue(toolBar)
                    }

                } catch (e: Exception) {
                    Log.d(TAG, "getShopCache: $e")
                }
            }
        }
    }

    /**
     * getShopInfo may return null, in which case no request is made. On code 200, only the first
     * shop's storeList is used. It is posted even when null, but saveShopCacheAsync skips null
     * lists, so the file keeps the older list.
     */
    fun refreshData(latitude: String, longitude: String) {
        apiService.getShopInfo(lng = longitude, lat = latitude)?.let {
            it.request(
                onError = { LogUtils.e(TAG, it.message.toString()) },
                onSuccess = { it: ResponseShop ->
                    if (it.code == 200) {
                        val shop = it.data?.getOrNull(0)
                        val storeList = shop?.storeList
                        shopListLiveData.postValue(storeList)
                        saveShopCacheAsync(storeList)
                        shop?.let { s -> homeReportUtil.shopReportData(s, tabName, tabId, omsId) }
                    } else {
                        LogUtils.e(TAG, it.data.toString())
                    }
                }
            )
        }
    }

    /**
     * Writes on a background thread under the shared lock. A null list returns at once, and write
     * errors are only logged.
     */
    fun saveShopCacheAsync(list: List<AdvertStoreConfigVO>?) {
        list ?: return
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                try {
                    FileIOUtils.writeFileFromString(
                        getShopDataPath(),
                        GsonUtils.toJson(list)
                    )
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "saveShopCacheAsync: $e")
                }
            }
        }
    }

    /**
     * Same pattern as saveShopCacheAsync, writing the top bar to the TOP_BAR_CACHE_CODE file.
     */
    fun saveTopBarCacheAsync(data: ToolBarData?) {
        data ?: return
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                try {
                    FileIOUtils.writeFileFromString(
                        getCachePath(TOP_BAR_CACHE_CODE),
                        GsonUtils.toJson(data)
                    )
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "saveShopCacheAsync: $e")
                }
            }
        }
    }

    /**
     * Saves the network result under the tab's cache code, so the next postCacheToLiveData for the
     * same code reads it. Failures are reported as exception events as well as logged.
     */
    private fun saveCacheAsync(cacheCode: String, data: UcHomeResponseData?) {
        data ?: return
        AppThreadExecutor.getInstance().executeNormalTask {
            synchronized(this) {
                try {
                    FileIOUtils.writeFileFromString(
                        getCachePath(cacheCode),
                        GsonUtils.toJson(data)
                    )
                } catch (e: java.lang.Exception) {
                    reportExceptionEvent(e)
                    Log.d(TAG, "saveCacheAsync: $e")
                }
            }
        }
    }

    /**
     * The deserialization context is ignored. Each element is parsed by the given gson as the
     * concrete subclass, so nested fields follow that instance's own configuration.
     */
    class UcHomeDataBeanJsonAdapter(val gson: Gson) : JsonDeserializer<HomeDataBean> {
        override fun deserialize(element: JsonElement, type: Type, context: JsonDeserializationContext): HomeDataBean? {
            return gson.fromJson(element, UcHomeDataBean::class.java)
        }
    }

    /**
     * Same approach as the adapter above: HomeItemDetail elements become UcHomeItemDetail2.
     */
    class UcHomeItemDetailJsonAdapter(val gson: Gson) : JsonDeserializer<HomeItemDetail> {
        override fun deserialize(element: JsonElement, type: Type, context: JsonDeserializationContext): UcHomeItemDetail2? {
            return gson.fromJson(element, UcHomeItemDetail2::class.java)
        }
    }

    /**
     * Same approach: PicLinkDetail elements become UcPicLinkDetail2.
     */
    class UcPicLinkDetailJsonAdapter(val gson: Gson) : JsonDeserializer<PicLinkDetail> {
        override fun deserialize(element: JsonElement, type: Type, context: JsonDeserializationContext): UcPicLinkDetail2? {
            return gson.fromJson(element, UcPicLinkDetail2::class.java)
        }
    }

    /**
     * Shared by all instances. Read for report data in getTopBarInfo and refreshData, and during
     * cache parsing.
     */
    companion object {
        var tabName = ""
        var tabId = ""
        var omsId = ""
    }
}
