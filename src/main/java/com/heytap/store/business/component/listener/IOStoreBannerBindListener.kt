package com.heytap.store.business.component.listener

import android.view.View
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder

/** Told when a banner creates and binds its pages, and when the page changes. */
interface IOStoreBannerBindListener {
    fun onCreateViewHolder(view: View)

    fun onBindViewHolder(holder: OStoreBannerInnerViewHolder, position: Int, type: Int)

    fun onPageChange(position: Int) {}
}
