package com.platform.usercenter.vip.ui.device.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.oneplus.member.R
import com.oplus.remote.policy.IRemoteClientInterface
import com.platform.usercenter.mcbasic.mvvm.Resource
import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.vip.net.entity.device.DeviceCommonItemVo
import com.platform.usercenter.vip.net.entity.device.DeviceModuleTitleVo
import com.platform.usercenter.vip.net.entity.device.DeviceServiceModuleVo
import com.platform.usercenter.vip.repository.VipHomeRepository
import com.platform.usercenter.vip.repository.local.VipDeviceLocalDataSource

/**
 * The device home: the phone's own cards (phone, storage, battery with data and screen time, upkeep) and the server's
 * service entries, as one list.
 */
class DeviceViewModel(private val repository: VipHomeRepository = VipHomeRepository()) : ViewModel() {
    /** The battery app's client, while it is bound (not on phones without it). */
    @JvmField
    var batteryRemoteClient: IRemoteClientInterface? = null

    @JvmField
    val mDeviceList = MutableLiveData<List<Any>>()

    private var services: List<DeviceCommonItemVo> = emptyList()
    private val servicesObserver = Observer<Resource<List<DeviceCommonItemVo>>> {
        if (Resource.isSuccessed(it.status) && it.data != null) {
            services = it.data
            refresh(McBaseApp.getContext())
        }
    }
    private var servicesSource = repository.getDeviceServices().also { it.observeForever(servicesObserver) }

    /** Reads the phone's cards again, and the service entries when asked. */
    fun loadDeviceData(context: Context, withServices: Boolean) {
        refresh(context)
        if (withServices) {
            servicesSource.removeObserver(servicesObserver)
            servicesSource = repository.getDeviceServices().also { it.observeForever(servicesObserver) }
        }
    }

    /** The battery changed (charging or not): its card is read again. */
    fun getLeftUseTime(context: Context?) {
        refresh(context ?: return)
    }

    private fun refresh(context: Context) {
        val local = VipDeviceLocalDataSource(context)
        val list = ArrayList<Any>()
        list.add(local.phoneCardData)
        list.add(DeviceModuleTitleVo(context.getString(R.string.ucvip_portal_device_module_management)))
        list.add(local.storageData)
        list.add(local.usageBatteryTrafficData)
        list.add(DeviceModuleTitleVo(context.getString(R.string.ucvip_portal_device_module_maintenance)))
        list.add(local.maintenanceData)
        if (services.isNotEmpty()) {
            list.add(DeviceModuleTitleVo(context.getString(R.string.ucvip_portal_device_module_service)))
            list.add(DeviceServiceModuleVo(ArrayList(services)))
        }
        mDeviceList.value = list
    }

    override fun onCleared() {
        servicesSource.removeObserver(servicesObserver)
    }
}
