/*
 * Router-provided service that gives the RN cart fragment class and takes a nullable Boolean
 * listener for cart-open events.
 */
package com.heytap.store.business.rn.service

import com.heytap.store.platform.htrouter.facade.template.IProvider

interface IRNCartService : IProvider {
    /**
     * 获取购物车的fragment class
     */
    fun getCartFragment(): Class<*>

    /**
     * 添加打开RN购物车监听
     */
    fun addRnCartOpenListener(listener: ((Boolean) -> Unit)?)
}
