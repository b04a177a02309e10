/*
 * Lets a card react to each scroll step's horizontal delta.
 */
package com.heytap.store.business.component.widget.assist

interface IAssistScrollView {
    /**
     * 滚动相对偏移量，可用于自定义动画
     */
    fun onScrollChange(dx: Int)
}
