package com.platform.usercenter.vip.utils.device

import android.content.Context
import android.os.Environment
import android.text.format.Formatter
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

        fun getUsedSizeString(context: Context): String = Formatter.formatFileSize(context, totalSize - availableSize)

        fun getTotalSizeString(context: Context): String = Formatter.formatFileSize(context, totalSize)

        /** The whole flash the partition sits on: the size rounded up to a power of two, as sold. */
        fun getRealTotalSizeString(context: Context): String =
            Formatter.formatFileSize(context, java.lang.Long.highestOneBit(Math.max(totalSize - 1, 1)) shl 1)
    }
}
