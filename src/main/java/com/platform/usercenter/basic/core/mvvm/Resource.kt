package com.platform.usercenter.basic.core.mvvm

/** A loaded value with the server's code and message; data is null on failure. */
class Resource<T>(@JvmField val code: Int, @JvmField val message: String?, @JvmField val data: T?)
