package com.heytap.store.product_support.util

/**
 * 监听卡片显示的状态
 */
interface CardOperatorInterface {

    /**
     * 卡片显示
     */
    fun onResume(fromReTry: Boolean = false)

    /**
     * 卡片隐藏
     */
    fun onPause()
}
