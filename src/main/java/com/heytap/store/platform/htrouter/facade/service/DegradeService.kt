package com.heytap.store.platform.htrouter.facade.service

import android.content.Context
import com.heytap.store.platform.htrouter.facade.Postcard

/** What the router does with a link that has no page. */
interface DegradeService {
    fun init(context: Context?)

    fun onLost(context: Context?, postcard: Postcard?)
}
