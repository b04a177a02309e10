package com.heytap.store.base.core.initializer

import android.app.Application

/**
 * 初始化接口
 */
interface ApplicationInitializer {
    /**
     * 初始化
     */
    fun initialize(app: Application)
}
