package com.heytap.store.business.component.entity

import android.graphics.Point
import com.heytap.store.business.component.view.OStorePagingNavigation

/** One page of a paging navigation component: its layout type, grid and items. */
data class OStorePagingNavigationData(
    var type: OStorePagingNavigation,
    var row: Int,
    var col: Int,
    var itemSize: Point?,
    var currPage: Int,
    var details: List<OStoreItemDetail>,
    var headerInfo: OStoreHeaderInfo?,
    var moduleCode: String,
    var statisticTitle: String
)
