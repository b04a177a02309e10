package com.heytap.store.base.core.view

/**
 * 点击事件的回调接口
 */
interface MessageViewCallback {



    /**
     * 点击事件
     * @param id Long
     */
    fun onClick(id:Long)

}
