/*
 * Gives two config services local persistence by registering LocalConfigDbService callbacks that
 * read and write ConfigKvProxy strings. The store service uses the "store_" key prefix and the
 * channel service uses "mc_", so the same tab name is stored separately for each. Reads go through
 * getLocalConfigAction, which turns a LiveData lookup into an Observable. A service the router
 * cannot find is skipped without error.
 */
package com.platform.usercenter.shop.common.configcenter

import android.os.Looper
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.business.configservice.IChannelConfigService
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.business.configservice.LocalConfigDbService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.tools.LogUtils
import com.platform.usercenter.configcenter.ConfigKvProxy
import com.platform.usercenter.shop.common.network.builder
import io.reactivex.Observable

/**
 * 配置中心，缓存数据
 */
class StoreConfigCenterDb {

    /**
     * 获取每个tab的本地配置
     */
    private fun getLocalConfigAction(realConfigName: String): Observable<String> {
        // The lookup and observeForever run on the UI thread, since LiveData requires observers to
        // be added on the main thread. A null value becomes an error; otherwise the value is
        // emitted and the stream completes.
        return Observable.create { emitter ->
            runOnUiThread {
                val liveData = ConfigKvProxy.getInstance().getString(realConfigName)
                liveData.observeForever {
                    LogUtils.i("configSDK 发送数据的执行线程 tabName is $realConfigName is Main：${Looper.getMainLooper() == Looper.myLooper()} 数据字段是 $it")
                    if (it == null) {
                        emitter.tryOnError(Exception("local db config is empty"))
                    } else {
                        emitter.onNext(it)
                    }
                    // After tryOnError, RxJava ignores this onComplete, so the null case ends with
                    // only the error.
                    emitter.onComplete()
                }
            }
        }
    }

    /**
     * 对本地缓存进行注册
     */
    fun registerConfigCenterDb() {
        // 注册商店配置
        HTAliasRouter.getInstance().getService(IConfigService::class.java)
            ?.registerLocalDbService(object : LocalConfigDbService {
                override fun getLocalConfig(tabName: String): Observable<String> {
                    // For example, tab "home" is read from key "store_home", the same key
                    // onSaveToDb writes.
                    return getLocalConfigAction("store_$tabName")
                }

                override fun onSaveToDb(tabName: String, data: String) {
                    ConfigKvProxy.getInstance().setString("store_$tabName", data)
                }
            })

        // 注册我的配置
        HTAliasRouter.getInstance().getService(IChannelConfigService::class.java)
            ?.getChannelConfigByNetBuilder(builder)
            ?.registerLocalDbService(object : LocalConfigDbService {
                override fun getLocalConfig(tabName: String): Observable<String> {
                    // Channel config reads use the "mc_" prefix, so tab "home" maps to "mc_home".
                    return getLocalConfigAction("mc_$tabName")
                }

                override fun onSaveToDb(tabName: String, data: String) {
                    ConfigKvProxy.getInstance().setString("mc_$tabName", data)
                }
            })
    }

}
