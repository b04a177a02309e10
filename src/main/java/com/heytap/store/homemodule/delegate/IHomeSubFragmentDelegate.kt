package com.heytap.store.homemodule.delegate

import android.os.Bundle

/**
 * 首页子页面的Delegate基类，由DelegateManagement创建并分发页面生命周期
 */
abstract class IHomeSubFragmentDelegate(val delegateEnv: DelegateEnv) {
    /**
     * The management that created this delegate, through which delegates reach each other.
     */
    var delegateManagement: DelegateManagement? = null

    abstract fun initArgs(args: Bundle)

    abstract fun onViewCreated()

    abstract fun onDestroy()
}
