/*
 * A router degrade service that runs when no route matches a postcard. It logs the original URL
 * and hands it to GlobalRouterceptor.handlerLinkInfoFromStore.
 */
package com.platform.usercenter.store.home.router

import android.content.Context

import com.heytap.store.platform.tools.LogUtils
import com.heytap.store.platform.htrouter.facade.Postcard
import com.heytap.store.platform.htrouter.facade.annotations.Route
import com.heytap.store.platform.htrouter.facade.service.DegradeService
import com.heytap.store.platform.htrouter.launcher.business.originalUrl

/**
 * 门店的降级
 */

@Route(path = "/storecomponent/StoreGlobalDegradeService")
class StoreDegradeService : DegradeService {

    override fun init(context: Context?) {

    }

    override fun onLost(context: Context?, postcard: Postcard?) {
        /**
         * 降级时的兜底处理
         */
        LogUtils.i("storeRouter   走RNDegradeService url -> ${postcard?.originalUrl}")
        // The handled flag is dropped because onLost returns nothing. A null context or URL makes
        // this call return false and do nothing.
        GlobalRouterceptor.handlerLinkInfoFromStore(context, postcard?.originalUrl)
    }

}
