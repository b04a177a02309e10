package com.platform.usercenter.vip.utils.device

import android.os.Environment
import android.os.StatFs

/** The phone's storage: the data partition's size and what is free of it. */
object StorageUtil {
    @JvmStatic
    fun getStorage(): StorageVo {
        val stat = StatFs(Environment.getDataDirectory().path)
        return StorageVo(stat.totalBytes, stat.availableBytes)
    }

    class StorageVo(@JvmField val totalSize: Long, @JvmField val availableSize: Long) {
        fun getAvailablePercent(): Double = if (totalSize <= 0) 100.0 else availableSize * 100.0 / totalSize

        fun getUsedPercent(): Double = 100.0 - getAvailablePercent()
    }
}
