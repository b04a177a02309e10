/*
 * Router-discoverable IProvider service whose one method takes a context, app id and key, and a
 * no-argument callback.
 */
package com.heytap.store.base.core.sdk

import android.content.Context
import com.heytap.store.platform.htrouter.facade.template.IProvider
import kotlin.Function0

interface IOStoreSdkInitService : IProvider {

    /**
     * 自恢复
     */
    fun selfRecovery(context: Context, appId: String, appKey: String, callback: Function0<Unit>)
}
