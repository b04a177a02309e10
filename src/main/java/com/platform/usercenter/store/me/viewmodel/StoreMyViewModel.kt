/*
 * Loads the data for the "me" tab from the network: two floor lists, member detail and user extra
 * info. Each successful response is saved as a JSON file in the app cache directory, and each
 * result is posted to a SingleLiveEvent. When there is no usable network, or a request fails, the
 * matching cache file is read on a background task and posted instead. Every cache read and write
 * runs through AppThreadExecutor and locks on the same ViewModel instance, so file access is
 * serialized within one instance.
 */
package com.platform.usercenter.store.me.viewmodel

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.store.base.core.connectivity.ConnectivityManagerProxy
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.FileIOUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.LogUtils
import com.platform.usercenter.shop.common.network.builder
import com.platform.usercenter.store.me.bean.LanternBean
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.bean.MemberInfoBean
import com.platform.usercenter.store.me.bean.MemberInfoData
import com.platform.usercenter.store.me.bean.UserDataBean
import com.platform.usercenter.store.me.bean.UserExtraInfoBean
import com.platform.usercenter.store.me.constant.MyConstant
import com.platform.usercenter.store.me.service.UcMeApiService
import com.platform.usercenter.store.me.utils.UcMeReportUtil
import java.net.SocketException

class StoreMyViewModel : BaseViewModel() {
    private val TAG: String = "StoreMyViewModel"
    /**
     * Built once for each ViewModel instance against UrlConfig.ENV.serverApiHost; every fetch
     * method below uses it.
     */
    private val apiService: UcMeApiService = HTStoreFacade.getInstance()
        .getNetworkProxy()
        .getApiService(UrlConfig.ENV.serverApiHost, builder, UcMeApiService::class.java)

    /**
     * Written only by postValue, from both network callbacks and cache tasks on background
     * threads; observers see whichever source posts last.
     */
    @Volatile
    var memberInfo: SingleLiveEvent<MemberInfoData> = SingleLiveEvent()

    @Volatile
    var userInfo: SingleLiveEvent<UserDataBean> = SingleLiveEvent()

    @Volatile
    var lanternData: SingleLiveEvent<List<LanternData>> = SingleLiveEvent()

    @Volatile
    var equityData: SingleLiveEvent<List<LanternData>> = SingleLiveEvent()

    /**
     * Only the floor cache path posts here, and only when the cache string is empty; the member
     * and user cache paths never do.
     */
    val error: SingleLiveEvent<Throwable> = SingleLiveEvent()

    /**
     * Shared by all instances and read each time report data is bound. Callers must set these
     * before a response arrives, or the empty defaults are reported.
     */
    companion object {
        var omsId: String = ""
        var tabName: String = ""
        var tabId: String = ""
    }

    /**
     * The code picks the target: FLOOR_CODE_027200 feeds lanternData and FLOOR_CODE_027201 feeds
     * equityData. Any other code is still reported but is neither cached nor posted.
     */
    fun getFloorInfo(code: String) {
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
            getFloorInfoCache(code)
            return
        }

        apiService.getFloorInfo(code).request(
            onError = {
                getFloorInfoCache(code)
                LogUtils.e("getFloorInfo： $it")
            }) { bean: LanternBean ->
                if (MyConstant.FLOOR_CODE_027201 == code) {
                    // The cache is written from the same bean that is posted, so a later offline
                    // read returns this list.
                    saveCacheAsync(bean.data, MyConstant.FLOOR_EQUITY_INFO_CACHE_CODE)
                    equityData.postValue(bean.data)
                }
                if (MyConstant.FLOOR_CODE_027200 == code) {
                    saveCacheAsync(bean.data, MyConstant.FLOOR_INFO_CACHE_CODE)
                    lanternData.postValue(bean.data)
                }
                // Runs for any code, including ones neither branch above matched.
                UcMeReportUtil.bindReportData(tabName, tabId, omsId, bean.data)
            }
    }

    fun getMemberDetail() {
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
            getMemberDetailCache()
            return
        }

        apiService.getMemberExpDetail().request(
            onError = {
                getMemberDetailCache()
                LogUtils.e("getMemberDetail ： $it")
            }) { bean: MemberInfoBean ->
                saveCacheAsync(bean.data, MyConstant.MEMBER_DETAIL_CACHE_CODE)
                // bean.data is posted even if null; saveCacheAsync skips null, so the old cache
                // file stays in place.
                memberInfo.postValue(bean.data)
                LogUtils.i("getMemberDetail:$bean")
            }
    }

    fun getUserExtra() {
        if (!ConnectivityManagerProxy.hasAvailableNet(ContextGetterUtils.app)) {
            getUserExtraCache()
            return
        }

        apiService.getUserExtra().request(
            onError = {
                getUserExtraCache()
                LogUtils.e("getUserExtra ： $it")
            }) { bean: UserExtraInfoBean ->
                if (bean.data != null) {
                    // Unlike the floor path, reporting, caching and posting all happen only for
                    // non-null data.
                    UcMeReportUtil.bindReportData(tabName, tabId, omsId, bean.data)
                    saveCacheAsync(bean.data, MyConstant.USER_EXTRA_CACHE_CODE)
                    userInfo.postValue(bean.data)
                }
                LogUtils.i("getUserExtra: $bean ")
            }
    }

    private fun getCachePath(subFix: String) : String {
        // Example: a key "abc" gives "<cacheDir>/me_abc_tab_cache.dat". Each cache code maps to
        // exactly one file.
        return (ContextGetterUtils.app.cacheDir.toString() + "/me_" + subFix + "_tab_cache.dat").toString()
    }

    private fun getFloorInfoCache(code: String) {
        AppThreadExecutor.getInstance().executeNormalTask(Runnable {
            // Inside a Kotlin lambda, this is the enclosing ViewModel, so this locks the same
            // monitor as the other cache tasks.
            synchronized(this) {
                try {
                    var cacheString: String? = null
                    if (code == MyConstant.FLOOR_CODE_027200) {
                        cacheString = FileIOUtils.readFile2String(getCachePath(MyConstant.FLOOR_INFO_CACHE_CODE))
                    }
                    if (code == MyConstant.FLOOR_CODE_027201) {
                        cacheString = FileIOUtils.readFile2String(getCachePath(MyConstant.FLOOR_EQUITY_INFO_CACHE_CODE))
                    }
                    // A code matching neither branch leaves cacheString null, so it also takes
                    // this branch.
                    if (TextUtils.isEmpty(cacheString)) {
                        //如果缓存为空，则需要异步通知外层结果
                        error.postValue(SocketException())
                    }
                    // A TypeToken keeps the generic element type, which would otherwise be erased,
                    // so Gson can build LanternData items.
                    val listType = object : TypeToken<List<LanternData>>() {}.type
                    val lanternDataBean: List<LanternData> = Gson().fromJson(
                        cacheString,
                        listType
                    )
                    if (code == MyConstant.FLOOR_CODE_027200) {
                        lanternData.postValue(lanternDataBean)
                    }
                    if (code == MyConstant.FLOOR_CODE_027201) {
                        equityData.postValue(lanternDataBean)
                    }
                } catch (throwable: Exception) {
                    // Any exception, including a malformed cache file, is only logged; no error or
                    // value is posted.
                    LogUtils.d(TAG, "getCacheData: $throwable")
                }
            }
        })
    }

    private fun getMemberDetailCache() {
        AppThreadExecutor.getInstance().executeNormalTask(Runnable {
            synchronized(this@StoreMyViewModel) {
                try {
                    val cacheString = FileIOUtils.readFile2String(getCachePath(MyConstant.MEMBER_DETAIL_CACHE_CODE))
                    // An empty or missing cache posts nothing and signals no error, so observers
                    // stay silent offline.
                    if (!TextUtils.isEmpty(cacheString)) {
                        val memberDataBean = Gson().fromJson(cacheString, MemberInfoData::class.java)
                        memberInfo.postValue(memberDataBean)
                    }
                } catch (throwable: Exception) {
                    LogUtils.d(TAG, "getCacheData: $throwable")
                }
            }
        })
    }

    private fun getUserExtraCache() {
        AppThreadExecutor.getInstance().executeNormalTask(Runnable {
            synchronized(this@StoreMyViewModel) {
                try {
                    val cacheString = FileIOUtils.readFile2String(getCachePath(MyConstant.USER_EXTRA_CACHE_CODE))
                    if (!TextUtils.isEmpty(cacheString)) {
                        // This must parse as UserDataBean, the same type that getUserExtra saves,
                        // or the catch below swallows the failure.
                        val userExtraDataBean = Gson().fromJson(
                            cacheString,
                            UserDataBean::class.java
                        )
                        userInfo.postValue(userExtraDataBean)
                    }
                } catch (throwable: Exception) {
                    LogUtils.d(TAG, "getCacheData: $throwable")
                }
            }
        })
    }

    /**
     * Returns at once for null, keeping the previous file. Otherwise it serializes with GsonUtils
     * and overwrites the file for cacheKey on a background task, so a read queued right after may
     * still see old content.
     */
    fun saveCacheAsync(any: Any?, cacheKey: String) {
        if (any == null) {
            return
        }
        AppThreadExecutor.getInstance().executeNormalTask(Runnable {
            // Shares the ViewModel lock with the readers, so a cache read in this instance never
            // overlaps this write.
            synchronized(this) {
                try {
                    FileIOUtils.writeFileFromString(getCachePath(cacheKey), GsonUtils.toJson(any))
                } catch (throwable: Exception) {
                    // A failed write is only logged; the previous file content, if any, remains.
                    LogUtils.d(TAG, "saveShopCacheAsync: $throwable")
                }
            }
        })
    }

}
