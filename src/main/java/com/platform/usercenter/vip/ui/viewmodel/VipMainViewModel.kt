package com.platform.usercenter.vip.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.vip.data.vo.TabVo
import com.platform.usercenter.vip.repository.IVipMainRepository
import com.platform.usercenter.vip.repository.VipMainRepository

/** The main page: its tabs, the selected tab, the token check and the red dots. */
class VipMainViewModel(private val repository: IVipMainRepository = VipMainRepository()) : ViewModel() {
    /** The tab the user is on (its position). */
    @JvmField
    val mCurrentTab = MutableLiveData(0)

    fun getTabList(): LiveData<Resource<List<TabVo>>> = repository.getTabList()

    fun checkTokenValid(): LiveData<Boolean> = repository.checkTokenValid()

    /** Reloads the unread count behind the red dots. */
    fun updateRedDot() = VipSplashViewModel().updateRedDot()
}
