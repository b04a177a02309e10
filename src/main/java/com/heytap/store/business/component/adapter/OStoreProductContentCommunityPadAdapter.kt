/*
 * Reuses the grid content adapter but keeps the default item width and reports view type 8 for
 * every position.
 */
package com.heytap.store.business.component.adapter

import com.heytap.store.business.component.adapter.viewholder.BaseProductGridViewHolder

class OStoreProductContentCommunityPadAdapter : OStoreProductGridContentListAdapter() {

    override fun configWidthBeforeBind(holder: BaseProductGridViewHolder) {
        // 保持默认宽度
    }

    override fun getItemViewType(position: Int): Int {
        return 8
    }

}
