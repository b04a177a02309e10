package com.platform.usercenter.support.base

import android.graphics.Color

/**
 * The member pages' base: UCActivityLifeCycleCallback sets up and tracks each of them. A page that
 * asks for the base tool bar gets its content under it.
 */
abstract class BaseActivity : SimpleActivity() {
    protected lateinit var mToolbarObserver: BaseToolbarObserver

    open fun supportBaseToolBar(): Boolean = false

    /** True draws the page under a transparent status bar. */
    open fun isTransparentStatusBar(): Boolean = false

    override fun setContentView(layoutResID: Int) {
        if (isTransparentStatusBar()) window.statusBarColor = Color.TRANSPARENT
        if (!supportBaseToolBar()) return super.setContentView(layoutResID)
        mToolbarObserver = BaseToolbarObserver(this, layoutInflater, layoutResID, null)
        super.setContentView(mToolbarObserver.root)
        setSupportActionBar(mToolbarObserver.toolbar)
    }
}
