/*
 * Feeds the home screen through observable fields: the tab list, a load error, a toolbar ad icon,
 * a refreshed tab list and a color config read from a gray-config response. Each fetch method asks
 * HomeRootModel for data and puts the result in its matching field; failures go to
 * reportExceptionEvent or the error field. colorConfigLiveData and hasRecommendLiveData refer to
 * the model's own objects, so values set here reach every observer of HomeRootModel. In the SDK
 * environment the tab methods make no request.
 */
package com.heytap.store.homemodule.viewmodel

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.request
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeTabItemBean
import com.heytap.store.homemodule.model.HomeRootModel
import com.heytap.store.homemodule.utils.OnResultCallback
import com.heytap.store.homeservice.bean.ColorConfig
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.mvvm.utils.SingleLiveEvent
import com.heytap.store.platform.tools.LogUtils

class HomeRootViewModel : BaseViewModel() {

    val tabs = SingleLiveEvent<List<HomeTabItemBean>>()

    val error = SingleLiveEvent<Exception>()

    val icon = SingleLiveEvent<HomeDataBean>()

    val colorConfigLiveData: MutableLiveData<ColorConfig> = HomeRootModel.colorConfigLiveData

    val hasRecommendLiveData: MutableLiveData<Boolean> = HomeRootModel.hasRecommendLiveData

    val backgroundListLiveData = SingleLiveEvent<List<HomeTabItemBean>>()

    fun getTabItems() {
        val sdkEnv = AppConfig.getInstance().sdkEnv
        if (!sdkEnv) {
            HomeRootModel.getTabs(object : OnResultCallback<List<HomeTabItemBean>> {

                override fun onSuccess(result: List<HomeTabItemBean>, fromCache: Boolean) {
                    tabs.postValue(result)
                }

                override fun onFail(e: Exception) {
                    error.postValue(e)
                }
            })
        } else {
            // In the SDK environment the list is only the main tab, and setValue delivers it at
            // once, unlike postValue, so this call needs the main thread.
            val mainTab = HomeTabItemBean.createMainItemTab()
            tabs.setValue(listOf(mainTab))
        }
    }

    /**
     * Refreshed tabs go to backgroundListLiveData, not tabs; in the SDK environment nothing is
     * posted.
     */
    fun getTabItemsFromRefresh() {
        val sdkEnv = AppConfig.getInstance().sdkEnv
        if (!sdkEnv) {
            HomeRootModel.homeTabAction.request(
                    onError = { reportExceptionEvent(it) },
                    onSuccess = { backgroundListLiveData.postValue(it) }
            )
        }
    }

    /**
     * Only the first entry with modelCode 821 is posted; if data is null or nothing matches, icon
     * keeps its last value.
     */
    fun getAdIcon() {
        HomeRootModel.toolBarAdIcon.request(
                onError = { reportExceptionEvent(it) },
                onSuccess = { response ->
                    LogUtils.d("HomeRootViewModel", "getToolBarAdIcon:$response")
                    response.data?.let { list ->
                        list.firstOrNull { it.modelCode == 821 }?.let {
                            icon.postValue(it)
                        }
                    }
                }
        )
    }

    fun getGrayConfig() {
        // Only the first detail of the first data entry is read; a null or empty level anywhere
        // skips the update without reporting.
        HomeRootModel.grayConfig.request(
            onSuccess = {
                it.data?.getOrNull(0)?.details?.getOrNull(0)?.jsonValue?.let { result ->
                    LogUtils.i("getGrayConfig result is $result")
                    try {
                        // Malformed JSON throws here; it is reported and the previous color config
                        // stays.
                        val colorConfig = Gson().fromJson(result, ColorConfig::class.java)
                        colorConfigLiveData.setValue(colorConfig)
                    } catch (e: Exception) {
                        reportExceptionEvent(e)
                        e.printStackTrace()
                    }
                }
            }
        )
    }
}
