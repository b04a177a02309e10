package com.platform.usercenter.support.base

/** The member pages' base: UCActivityLifeCycleCallback sets up and tracks each of them. */
abstract class BaseActivity : SimpleActivity()
