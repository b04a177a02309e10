/*
 * Helpers for the share module: encode bitmaps to bytes, filter comma-separated platform lists,
 * read manifest meta-data, download bytes from a URL and shrink large images, map share tags to
 * SharePlatform values, and resolve the WeChat, QQ and Weibo keys. Each key resolver tries a
 * non-empty value on the ShareBean first, then getAppMetaInfo, then a fixed string.
 * getHtmlByteArray reads the body through inputStreamToByte and hands results over 32 KB to
 * compressByQuality. The object keeps no state besides TAG.
 */
package com.heytap.store.platform.share

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.platform.share.bean.ShareBean
import com.heytap.store.platform.share.bean.SharePlatform
import com.heytap.store.platform.tools.ContextGetterUtils

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

object Util {
    private const val TAG = "SDK_Sample.Util"

    /**
     * Encodes bmp as PNG, where the quality value is ignored. The bitmap is recycled only after
     * compress has written every byte into the stream. Any exception is printed and null is
     * returned.
     */
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        var output: ByteArrayOutputStream? = null
        var result: ByteArray? = null
        try {
            output = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
            if (needRecycle) {
                bmp.recycle()
            }
            result = output.toByteArray()
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Keeps the trimmed input entries that also appear in config, in input order and with repeats
     * kept, and joins them with commas. Example: input "wx, qq ,sms" and config "qq,wx" give
     * "wx,qq"; if nothing matches the result is empty.
     */
    fun filterSpecSharePlatform(input: String, config: String): String {
        val inputTypes = input
                .split(",")
                .map { it.trim() }
                .toList()

        val configTypes = config
                .split(",")
                .map { it.trim() }
                .toSet()

        val comVal: List<String>? = inputTypes
                .filter(configTypes::contains)
                .toList()

        return comVal?.joinToString(",") ?: ""

    }

    /**
     * Reads one value from the app's manifest meta-data. Returns null when there is no bundle or
     * no such key; a missing key also prints a note to standard output.
     */
    fun getAppMetaInfo(context: Context, key: String): Any? {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        if (applicationInfo.metaData != null) {
            //获取appid
            val bundle = applicationInfo.metaData
            if (bundle.containsKey(key)) {
                // String, Int, Boolean and Float values come back through their typed getters, and
                // any other type is returned as read, so callers get Any? and convert it, as the
                // key resolvers below do with toString().
                when (val temp = bundle[key]) {
                    is String -> {
                        return bundle.getString(key)
                    }
                    is Int -> {
                        return bundle.getInt(key)
                    }
                    is Boolean -> {
                        return bundle.getBoolean(key)
                    }
                    is Float -> {
                        return bundle.getFloat(key)
                    }
                    else -> {
                        return bundle[key]
                    }
                }
            } else {
                println("meta-data 不存在")
            }

        }
        return null
    }

    /**
     * 通过网络url获取byte[]
     */
    fun getHtmlByteArray(url: String): ByteArray? {
        var conn: HttpURLConnection? = null
        val inputStream = try {
            val textUrl = URL(url)
            conn = textUrl.openConnection() as HttpURLConnection
            // Only an HTTP 200 response yields a stream; other codes, malformed URLs and I/O
            // errors all leave inputStream null.
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                conn.inputStream

            } else {
                null
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
        // A null stream makes inputStreamToByte return null, so every failure above ends in a null
        // result.
        var output = inputStreamToByte(inputStream)
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        conn?.disconnect()
        //压缩图片
        val maxByteSize = 32 * 1024L //32k
        if (output != null && output.size > maxByteSize) {//大图
            val bitmap = BitmapFactory.decodeByteArray(output, 0, output.size)
            // Bytes that do not decode as an image give null rather than the oversized raw data;
            // compressByQuality recycles the decoded bitmap.
            output = if (bitmap != null) compressByQuality(bitmap, maxByteSize, true) else null
        }
        return output
    }

    /**
     * Copies the stream one byte at a time until read() returns -1. A null stream throws at the
     * first read, and the catch turns that, like any read error, into null.
     */
    private fun inputStreamToByte(inputStream: InputStream?): ByteArray? {
        var output: ByteArrayOutputStream? = null
        try {
            output = ByteArrayOutputStream()
            var c: Int
            while (true) {
                c = inputStream!!.read()
                if (c == -1) {
                    break
                }
                output.write(c)
            }
            val result = output.toByteArray()
            output.close()
            return result
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Unknown tags give null.
     */
    fun getSharePlatform(shareTag: Int): SharePlatform? {
        return when (shareTag) {
            ShareModel.TAG_WX -> SharePlatform.WX
            ShareModel.TAG_FRIEND -> SharePlatform.WX_FIREND
            ShareModel.TAG_MINI_PROGRAMS -> SharePlatform.WX_MINIGRAM
            ShareModel.TAG_QQ -> SharePlatform.QQ
            ShareModel.TAG_QZONE -> SharePlatform.QQ_ZONE
            ShareModel.TAG_WB -> SharePlatform.WEIBO
            ShareModel.TAG_SMS -> SharePlatform.SMS
            ShareModel.TAG_COPY_LINK -> SharePlatform.COPYLINK
            else -> null
        }
    }

    /**
     * Priority: a non-empty wxAppId on the bean, then the share_sdk_wx_appId meta-data value, then
     * one of two fixed strings chosen by isOPPOStore().
     */
    fun getWXAPPID(context: Context, shareBean: ShareBean?): String {
        var hasWxAppId = false
        if (shareBean != null) {
            val sharePlatformInfoBean = shareBean.sharePlatformInfoBean
            if (sharePlatformInfoBean != null) {
                val wxappid = sharePlatformInfoBean.wxAppId
                if (wxappid != null && wxappid.isNotEmpty()) {
                    hasWxAppId = true
                }
            }
        }
        return if (!hasWxAppId) {
            val keyVal = getAppMetaInfo(context, "share_sdk_wx_appId")
            keyVal?.toString() ?: if (isOPPOStore()) {
                "WX_APP_ID_OPPO_STORE_PLACEHOLDER"
            } else {
                "WX_APP_ID_PLACEHOLDER"
            }
        } else {
            // hasWxAppId is true only when every link in this chain was found non-null above.
            shareBean!!.sharePlatformInfoBean!!.wxAppId!!
        }
    }

    /**
     * Same order as getWXAPPID, using qqAppId and the share_sdk_qq_appId meta-data key.
     */
    fun getQQAPPID(context: Context, shareBean: ShareBean?): String {
        var hasQQAppId = false
        if (shareBean != null) {
            val sharePlatformInfoBean = shareBean.sharePlatformInfoBean
            if (sharePlatformInfoBean != null) {
                val qqappid = sharePlatformInfoBean.qqAppId
                if (qqappid != null && qqappid.isNotEmpty()) {
                    hasQQAppId = true
                }
            }
        }
        return if (!hasQQAppId) {
            val keyVal = getAppMetaInfo(context, "share_sdk_qq_appId")
            keyVal?.toString() ?: if (isOPPOStore()) {
                "QQ_APP_ID_OPPO_STORE_PLACEHOLDER"
            } else {
                "QQ_APP_ID_PLACEHOLDER"
            }

        } else {
            shareBean!!.sharePlatformInfoBean!!.qqAppId!!
        }
    }

    /**
     * Like getWXAPPID, except that a null context returns the fixed string at once, before the
     * bean is checked, and there is no isOPPOStore() branch.
     */
    fun getWBAppKey(context: Context?, shareBean: ShareBean?): String {
        if (context == null) {
            return "WEIBO_APP_KEY_PLACEHOLDER"
        }
        var hasWBAppKey = false
        if (shareBean != null) {
            val sharePlatformInfoBean = shareBean.sharePlatformInfoBean
            if (sharePlatformInfoBean != null) {
                val wbappkey = sharePlatformInfoBean.wbAppKey
                if (wbappkey != null && wbappkey.isNotEmpty()) {
                    hasWBAppKey = true
                }
            }
        }
        return if (!hasWBAppKey) {
            val keyVal = getAppMetaInfo(context, "share_sdk_weibo_appKey")
            keyVal?.toString() ?: "WEIBO_APP_KEY_PLACEHOLDER"
        } else {
            shareBean!!.sharePlatformInfoBean!!.wbAppKey!!
        }
    }

    /**
     * 检查是否OPPO商店的包或者处于SDK环境
     * @return 是否OPPO商店的包或者处于SDK环境
     */
    fun isOPPOStore(): Boolean {
        // Comparing sdkEnv with true treats a null flag as false.
        return "com.oppo.store" == ContextGetterUtils.getApp().packageName
                || AppConfig.getInstance().sdkEnv == true
    }

    /**
     * Re-encodes src as JPEG, aiming at or below maxByteSize. If quality 100 fits, it is used. If
     * quality 0 is not below the limit, those bytes are returned even when oversized. Otherwise a
     * binary search runs. Example where qualities up to 60 fit: mid 50 fits (st 51), 75 too big
     * (end 74), 62 too big (end 61), 56 fits (st 57), 59 fits (st 60), 60 fits (st 61). The loop
     * then stops with baos holding quality 60.
     */
    private fun compressByQuality(src: Bitmap, maxByteSize: Long, recycle: Boolean): ByteArray {
        val baos = ByteArrayOutputStream()
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        Log.e(TAG, "compressByQuality: ${baos.toByteArray().size}")
        val bytes: ByteArray
        if (baos.size() <= maxByteSize) {
            bytes = baos.toByteArray()
        } else {
            baos.reset()
            src.compress(Bitmap.CompressFormat.JPEG, 0, baos)
            if (baos.size() >= maxByteSize) { // 最差质量不满足要求
                bytes = baos.toByteArray()
            } else { // 二分法寻找最佳质量
                var st = 0
                var end = 100
                var mid = 0
                while (st < end) {
                    mid = (st + end) / 2
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, mid, baos)
                    val len = baos.size().toLong()
                    // An exact hit ends the search with baos already holding that encoding.
                    if (len == maxByteSize) {
                        break
                    } else if (len > maxByteSize) {
                        end = mid - 1
                    } else {
                        st = mid + 1
                    }
                }
                // When the last step lowered end, baos still holds the oversized encoding at mid.
                // It is re-encoded at the highest quality found to fit, or at 0 if none was.
                if (end == mid - 1) {
                    baos.reset()
                    src.compress(Bitmap.CompressFormat.JPEG, maxOf(st - 1, 0), baos)
                }
                bytes = baos.toByteArray()
            }
        }
        // Recycling waits until every encoding is finished, since compress needs a live bitmap.
        if (recycle && !src.isRecycled) {
            src.recycle()
        }
        return bytes
    }
}
