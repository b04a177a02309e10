/*
 * Callback that receives the LoadMoreFootViewHold when a failed load is clicked.
 */
package com.heytap.store.base.widget.refresh.foot

/**
 * 加载失败点击回调
 */
interface OnLoadFailClickListener {
    fun onClick(holder: LoadMoreFootViewHold)
}
