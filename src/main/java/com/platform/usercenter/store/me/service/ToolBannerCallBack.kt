package com.platform.usercenter.store.me.service

import com.platform.usercenter.store.me.bean.CommonToolBean

/**
 * 顶部菜单和工具卡片的事件回调
 */
interface ToolBannerCallBack {
    //刷新订单数据
    fun onReloadOrder()
    //处理购物车再次购买按钮
    fun onInsertFinalPayCart(bean: CommonToolBean)
}
