package com.heytap.store

import android.os.Looper
import com.heytap.store.base.core.state.UrlConfig
import com.heytap.store.base.facade.HTStoreFacade
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** Points the shop at the server stand-in and registers its proxies, as the app's start does. */
object StoreServer {
    fun start() {
        System.setProperty(UrlConfig.HOST_SETTING, StubServer.start())
        HTStoreFacade.getInstance().registerAllProxys(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until [done] or 5 s pass. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
