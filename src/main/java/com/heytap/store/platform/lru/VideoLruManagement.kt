/*
 * Keeps a count-limited index of locally cached video files, keyed by URL, and evicts the least
 * recently used ones. The first getLocalFile call loads the JSON index on a background
 * HandlerThread, trims it, then answers on the main thread. After that, lookups read the in-memory
 * map directly. Hits and additions refresh timestamps and post a snapshot of the map to the same
 * thread, which writes it back to disk.
 */
package com.heytap.store.platform.lru

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.store.base.core.util.download.util.LocalFileUtils
import com.heytap.store.platform.data.LocalFileLruBean
import com.heytap.store.platform.tools.ContextGetterUtils
import java.io.File

object VideoLruManagement {
    private var localMap: MutableMap<String, LocalFileLruBean>? = null
    /**
     * Only the private setMaxSize changes this limit.
     */
    private var maxSize = 4  //这里的长度文件个数，不是文件的大小，
    private val thread = HandlerThread("sfxHandlerThread").apply { start() }
    private val backHandler = Handler(thread.looper)
    private var SFX_LRU_CONFIG_NAME = "${ContextGetterUtils.getApp().cacheDir}/sfx_video_config.dat"
    private val gson = Gson()

    /**
     * Set only inside the synchronized read, so queued reads load and trim the index once.
     */
    @Volatile
    private var hasRead = false

    /**
     * 首次读取本地配置，如果超过上限，就遵循lru的机制进行删除
     * @param url
     * @param result
     */
    @Synchronized
    private fun readLocalFile(url: String, result: (LocalFileLruBean?) -> Unit) {
        if (!hasRead) {
            val json: String? = LocalFileUtils.readJson(SFX_LRU_CONFIG_NAME)
            val type = object : TypeToken<MutableMap<String, LocalFileLruBean>>() {}.type
            val localData =
                try {
                    // A parse exception deletes the config file. Both an exception and a null
                    // result fall back to an empty map.
                    gson.fromJson<MutableMap<String, LocalFileLruBean>>(json, type)
                } catch (e: Exception) {
                    File(SFX_LRU_CONFIG_NAME).delete()
                    null
                } ?: mutableMapOf()

            // For example, with 6 entries and maxSize 4, the two entries with the oldest
            // timestamps are removed from the map and their files deleted.
            if (localData.values.toList().size > maxSize) {
                val map = ArrayList<LocalFileLruBean>()
                map.addAll(localData.values.toList())
                if (map.size > 1)
                    map.sortBy { it.timeStamp }
                val removeSet = mutableSetOf<String>()
                while (map.size > maxSize) {
                    val removeBean = map.get(index = 0)
                    map.removeAt(0)
                    removeBean.key?.let {
                        removeSet.add(it)
                    }
                    val file = File(removeBean.filePath + '/' + removeBean.fileName)
                    if (file.exists())
                        file.delete()
                }

                removeSet.forEach {
                    localData.remove(it)
                }
            }
            localMap = localData
            hasRead = true
        }
        // 切换到主线程
        Handler(Looper.getMainLooper()).post {
            realGetLocalFile(url, result)
        }
    }

    private fun realGetLocalFile(url: String, result: (LocalFileLruBean?) -> Unit) {
        val file = localMap?.get(url)
        if (file == null) {
            result.invoke(file)
            return
        }
        result.invoke(file)
        // The timestamp is refreshed after the callback, so this use counts as most recent at the
        // next trim.
        file.timeStamp = System.currentTimeMillis()
        updateUseData()
    }


    /**
     * 更新使用记录并写入本地
     */
    private fun updateUseData() {
        localMap?.let {
            // The shallow copy means later puts into localMap don't change what this write
            // serializes.
            val copyMap = mutableMapOf<String, LocalFileLruBean>()
            copyMap.putAll(it)
            backHandler.post {
                val json = gson.toJson(copyMap)
                LocalFileUtils.writeToJsonFile(json, SFX_LRU_CONFIG_NAME)
            }
        }
    }

    /**
     * 添加下载时间
     * @param localBean
     */
    fun addNewData(localBean: LocalFileLruBean) {
        localBean.timeStamp = System.currentTimeMillis()
        // Until the index has loaded, localMap is null and the bean isn't recorded. A null key is
        // stored as an empty string.
        localMap?.put(localBean.key ?: "", localBean)
        updateUseData()
    }


    fun getLocalFile(url: String, result: (LocalFileLruBean?) -> Unit) {
        // Once loaded, the callback runs synchronously on the caller's thread.
        if (localMap != null) {
            realGetLocalFile(url, result)
        } else {
            backHandler.post {
                readLocalFile(url, result)
            }
        }
    }


    private fun setMaxSize(data: Int) {
        maxSize = data
    }
}
