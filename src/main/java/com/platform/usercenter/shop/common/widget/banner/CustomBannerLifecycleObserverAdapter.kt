/*
 * Forwards host lifecycle events to a BannerLifecycleObserver, turning resume into onStart, pause
 * into onStop and destroy into onDestroy. Each forwarded call passes the LifecycleOwner given at
 * construction, not the owner that raised the event.
 */
package com.platform.usercenter.shop.common.widget.banner

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.heytap.store.base.widget.banner.util.BannerLifecycleObserver

class CustomBannerLifecycleObserverAdapter(
    private val mLifecycleOwner: LifecycleOwner,
    private val mObserver: BannerLifecycleObserver
):DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mObserver.onDestroy(mLifecycleOwner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        mObserver.onStop(mLifecycleOwner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        mObserver.onStart(mLifecycleOwner)
    }
}
