/*
 * Loads the home page tabs from the server and saves each valid tab list as JSON in the app cache
 * directory, so that a later failed load can fall back to it. getTabs subscribes to homeTabAction.
 * On error it reads and parses the saved file on a background task, then posts either the cached
 * tabs or the original error to the main thread. The object also exposes the toolbar icon and gray
 * config requests, two LiveData holders, and the name of the current tab.
 */
package com.heytap.store.homemodule.model

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.utils.OnResultCallback
import com.heytap.store.homeservice.bean.ColorConfig
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.FileIOUtils
import com.heytap.store.platform.tools.GsonUtils
import io.reactivex.Observable

/** The home root's data: its tabs (kept on disk for the next start), toolbar icon and gray config. */
object HomeRootModel {
    private const val TAG = "HomeRootModel"

    /**
     * Built from the app cache directory once, when the object is first used. homeTabAction writes
     * this file and getTabs reads it.
     */
    private val CACHE_FILE_PATH = ContextGetterUtils.app.cacheDir.toString() + "/home_tab_cache.dat"

    @get:JvmName("colorConfigLiveData")
    val colorConfigLiveData = MutableLiveData<ColorConfig>()

    @get:JvmName("hasRecommendLiveData")
    val hasRecommendLiveData = MutableLiveData<Boolean>()

    /** The name of the tab shown now. */
    var tabString: String = ""
        private set

    /**
     * A getter rather than a stored value, so the service is looked up again on each access.
     */
    private val api get() = RetrofitManager.getApiService(HomeApiService::class.java)
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The tabs from the server (code 200 with at least one tab), saved for the next start. */
    val homeTabAction: Observable<List<HomeTabItemBean>>
        get() = api.getHomeTabs().map { response ->
            val tabs = response.data
            // Throwing inside map turns a non-200 code, or a code of 200 with a null or empty
            // list, into a stream error, so getTabs falls back to the cache.
            if (response.code != 200 || tabs.isNullOrEmpty()) throw IllegalStateException("no home tabs, code ${response.code}")
            // The file write runs as a separate task and is not awaited, so the tabs are emitted
            // before the cache is updated.
            AppThreadExecutor.getInstance().executeNormalTask {
                FileIOUtils.writeFileFromString(CACHE_FILE_PATH, GsonUtils.toJson(tabs))
            }
            tabs
        }

    val toolBarAdIcon: Observable<HomeResponseData> get() = api.getToolBarAdIcon()

    val grayConfig: Observable<HomeResponseData> get() = api.getGrayConfig()

    fun getColorConfigLiveData() = colorConfigLiveData

    fun getHasRecommendLiveData() = hasRecommendLiveData

    fun setTabString(tab: String) {
        tabString = tab
    }

    /** The tabs from the server; when it fails, the tabs saved last time, else the failure. */
    fun getTabs(callback: OnResultCallback<List<HomeTabItemBean>>) {
        homeTabAction.request(
            onError = { e ->
                AppThreadExecutor.getInstance().executeNormalTask {
                    // A missing or malformed file gives null here instead of throwing, and is
                    // treated as no cache.
                    val cached = runCatching {
                        GsonUtils.fromJson(FileIOUtils.readFile2String(CACHE_FILE_PATH), Array<HomeTabItemBean>::class.java)?.toList()
                    }.getOrNull()
                    // The file was read on a worker thread, so the callback is posted back to the
                    // main thread.
                    mainHandler.post {
                        // A Throwable that is not an Exception gets wrapped. The true flag marks
                        // cached data, and the server path passes false.
                        if (cached.isNullOrEmpty()) callback.onFail(e as? Exception ?: Exception(e))
                        else callback.onSuccess(cached, true)
                    }
                }
            },
            onSuccess = { callback.onSuccess(it, false) }
        )
    }
}
