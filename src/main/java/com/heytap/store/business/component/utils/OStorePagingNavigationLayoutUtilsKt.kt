/*
 * Splits a module's item list into pages of `OStorePagingNavigationData`, each carrying the same
 * layout type, grid size, header and statistics fields plus its slice of items. With paging
 * disabled the whole list becomes a single entry.
 */
package com.heytap.store.business.component.utils

import android.graphics.Point
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStorePagingNavigationData
import com.heytap.store.business.component.view.OStorePagingNavigation

/**
 * 处理分页数据
 */
fun pagingNavigationChunkData(
    notNeedPaging: Boolean,
    type: OStorePagingNavigation,
    countPerPage: Int,
    row: Int,
    col: Int,
    itemSize: Point?,
    src: List<OStoreItemDetail>,
    headerInfo: OStoreHeaderInfo?,
    moduleCode: String,
    statisticTitle: String
): List<OStorePagingNavigationData> {
    val list = mutableListOf<OStorePagingNavigationData>()
    if (notNeedPaging) {
        // In this branch the fifth argument is `countPerPage`, whereas the paged branch passes the
        // running page index in that position.
        list.add(
            OStorePagingNavigationData(
                type,
                row,
                col,
                itemSize,
                countPerPage,
                src,
                headerInfo,
                moduleCode,
                statisticTitle
            )
        )
    } else {
        var pageCnt = 0
        // With size and step both `countPerPage` and partial windows allowed, the pages do not
        // overlap and the last page may be short. For example, 7 items at 3 per page give pages of
        // 3, 3 and 1 with indexes 0, 1 and 2. An empty `src` yields an empty result, and a
        // non-positive `countPerPage` makes `windowed` throw.
        src.windowed(
            size = countPerPage,
            step = countPerPage,
            partialWindows = true
        ) {
            list.add(
                OStorePagingNavigationData(
                    type,
                    row,
                    col,
                    itemSize,
                    pageCnt,
                    it.toList(),
                    headerInfo,
                    moduleCode,
                    statisticTitle
                )
            )
            pageCnt++
        }
    }
    return list

}
