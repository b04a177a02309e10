/*
 * Fetches the home bottom ad and the floating ad over Retrofit and posts each result, or null, to
 * its own SingleLiveEvent. Ads the user has closed are stored as comma-separated id strings in
 * SpUtil under two separate keys, and responses carrying such an id are rejected in the first
 * request callback. getAdBottomData is throttled by lastCloseTime, which updateCloseTime sets;
 * inside the configured interval it requests the floating ad instead. closeBubble reports a close
 * to the server and ignores the outcome.
 */
package com.heytap.store.homemodule.viewmodel

import android.accounts.NetworkErrorException

import com.heytap.network.RetrofitManager
import com.heytap.store.base.core.util.FirstInNotifyUtil
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.core.util.thread.AppThreadExecutor
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.config.HomeConfigUtil
import com.heytap.store.homemodule.data.FloatingAdData
import com.heytap.store.homemodule.data.HomeBottomAdData
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.GsonUtils
import com.heytap.store.platform.tools.LogUtils

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

private const val TAG = "FloatingAdViewModel"
private const val HOME_CLOSED_FLOATING_AD_IDS_SP_KEY = "home_closed_floating_ad_ids_sp_key"
private const val HOME_CLOSED_BOTTOM_AD_IDS_SP_KEY = "home_closed_bottom_ad_ids_sp_key"
/**
 * Default interval in seconds for getBubbleRequestTimeInterval; the result is multiplied by 1000
 * before it is compared with milliseconds.
 */
private const val INTERVAL_TIME = 300

class FloatingAdViewModel : BaseViewModel() {

    /**
     * Receives the mapped bottom ad on success and null on failure, so observers can hide the
     * view.
     */
    val bottomAdData = SingleLiveEvent<FloatingAdData?>()
    val floatingAdData = SingleLiveEvent<FloatingAdData?>()

    /**
     * -1 means no close has been recorded yet, so sinceLastClose becomes the whole current epoch
     * time and the first call is not throttled.
     */
    var lastCloseTime: Long = -1L


    /**
     * 底部广告接口数据
     */
    fun getAdBottomData(
        refresh: Boolean = false
    ) {
        // Example: closed 120 s ago with an interval of 300 gives 120000 < 300000, so the bottom
        // request is skipped.
        val sinceLastClose = System.currentTimeMillis() - lastCloseTime
        val interval = HomeConfigUtil.getBubbleRequestTimeInterval(INTERVAL_TIME)

        LogUtils.d("气泡刷新时间间隔----$interval")
        if(sinceLastClose < interval*1000){
            LogUtils.i("HomeFloatingAdsController 上次关闭时间：$sinceLastClose" +
                    " ,不拉取新的广告数据")
            getFloatingAdData()
            return
        }
        // The API flag is the inverse of whether notifications are enabled for the app.
        val isLeftImageUrlCheckEnable = FirstInNotifyUtil.isNotificationEnabled(ContextGetterUtils.getApp())

        // Parses the raw response text itself and keeps it in originalNetData for the exception
        // report below; the !! throws if parsing yields null.
        val call = RetrofitManager.getApiService(HomeApiService::class.java)
            .getAdBottomData(!isLeftImageUrlCheckEnable).map {
                //保存一份原始数据
                val homeBottomAdData = GsonUtils.fromJson(it, HomeBottomAdData::class.java)!!
                homeBottomAdData.originalNetData = it
                homeBottomAdData
            }


        call.request(
            {
                val data = it.getData()
                val id = data?.getId()
                // Throws to reject a bottom ad whose id is already in the closed list.
                if (id != null && isClosedBottomAd(id)) {
                    LogUtils.d(TAG, "drop closed bottom ad, id = $id")
                    throw Exception()
                }
            },
            {
                LogUtils.e(TAG, "geBubble Data onFailed = $it")
                bottomAdData.postValue(null)
            },
            {
                LogUtils.d(TAG, "getBubble Data onSuccess = $it")
                //有数据才显示
                //{"code":200,"message":"success","meta":[],"data":null}也会走到这. 不进行上报
                if (it.code != null && it.code == 200 && it.getData() != null && (it.getData()?.getId() ?: -1L) >= 0) {
                    bottomAdData.postValue(FloatingAdData.fromHomeFloatingData(it.getData(), ""))
                    //左边icon超异常监控-->广告数据不合法
                    val type = it.getData()?.getType()
                    val leftIconUrl = it.getData()?.getLeftIcon()
                    if (
                        (leftIconUrl.isNullOrEmpty() || !leftIconUrl.startsWith("http"))
                        &&
                        (type == null || type in 1..3)) {
                        val sensorsBean = SensorsBean()
                        sensorsBean.setValue("exception_type", "首页气泡")
                        sensorsBean.setValue("fail_reason", "左边图片数据不合法")
                        sensorsBean.setValue("attach", it.originalNetData)
                        StatisticsUtil.sensorsStatistics("ExceptionMonitoring", sensorsBean)
                    }
                } else {
                    throw NetworkErrorException()
                }
            })
    }

    /**
     * Only the first entry of details is checked and mapped.
     */
    fun getFloatingAdData() {
        val call = RetrofitManager.getApiService(HomeApiService::class.java)
            .getFloatingAdData()

        call.request(
            {
                val homeFloatingDetails = it.details.firstOrNull()
                if (homeFloatingDetails?.id != null && isClosedFloatingAd(homeFloatingDetails.id)) {
                    LogUtils.d(TAG, "drop closed floating ad, id = ${homeFloatingDetails.id}")
                    throw Exception()
                }
            },
            { floatingAdData.postValue(null) },
            {
                LogUtils.d(TAG, "getFloatingAdData onSuccess = $it")
                //有数据才显示
                if (it.meta.code != null && it.meta.code == 200 && !it.details.isNullOrEmpty()) {
                    floatingAdData.postValue(FloatingAdData.fromIconDetails(it.details.firstOrNull(), true))
                } else {
                    //没有数据
                    throw NetworkErrorException()
                }
            })
    }

    private fun isClosedFloatingAd(adId: Long): Boolean =
        isClosedAd(adId, HOME_CLOSED_FLOATING_AD_IDS_SP_KEY)

    private fun isClosedBottomAd(adId: Long): Boolean =
        isClosedAd(adId, HOME_CLOSED_BOTTOM_AD_IDS_SP_KEY)
    /**
     * Matches whole tokens after splitting, so id 12 does not match a stored "123"; the empty
     * first token from the stored format never equals a number.
     */
    private fun isClosedAd(adId: Long, spKey: String): Boolean {
        val ids = SpUtil.getString(spKey, "")
        if (ids.isNullOrBlank()) return false
        val adIds = ids.split(",")
        return adIds.contains(adId.toString())
    }

    fun recordClosedFloatingAd(adId: Long) =
        recordClosedAd(adId, HOME_CLOSED_FLOATING_AD_IDS_SP_KEY)

    fun recordClosedBottomAd(adId: Long) =
        recordClosedAd(adId, HOME_CLOSED_BOTTOM_AD_IDS_SP_KEY)
    /**
     * Negative ids are ignored. The read and append run on a background task, so "" becomes ",5"
     * and then ",5,9"; recording the same id twice appends it twice.
     */
    private fun recordClosedAd(adId: Long, spKey: String) {
        if (adId < 0) return
        AppThreadExecutor.getInstance().executeNormalTask {
            val ids = SpUtil.getString(spKey, "")
            SpUtil.putStringOnBackground(spKey, "${ids ?: ""},$adId")
        }
    }


    /**
     * Sends {"id":…, "type":…} as a JSON body; both callbacks are empty, so success and failure
     * are treated alike.
     */
    fun closeBubble(id: Long, type: Int) {
        val json = JSONObject()
            .put("id", id)
            .put("type", type)
        val requestBody = json.toString().toRequestBody("application/json".toMediaTypeOrNull())
        val call = RetrofitManager.getApiService(HomeApiService::class.java).closeBubble(requestBody)
        call.request(
            onSuccess = {
            },
            onError = {
            }
        )
    }

    /**
     * Starts the window during which getAdBottomData falls back to getFloatingAdData.
     */
    fun updateCloseTime() {
        lastCloseTime = System.currentTimeMillis()
    }

}
