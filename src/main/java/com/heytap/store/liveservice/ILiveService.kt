package com.heytap.store.liveservice

import android.content.Context
import com.heytap.store.liveservice.widget.ILiveWidget

/** The shop's live-stream service, found through the router: it makes the players live cards show. */
interface ILiveService {
    fun getLiveWidgetInterface(context: Context): ILiveWidget?
}
