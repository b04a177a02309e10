package com.heytap.store.business.configservice

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Requests a config by name and posts its key/value pairs, or the failure. */
abstract class IConfigViewModel : ViewModel() {
    val configLiveData = MutableLiveData<Map<String, String>?>()
    val configErrorData = MutableLiveData<Throwable>()

    abstract fun requestConfig(configName: String)
}
