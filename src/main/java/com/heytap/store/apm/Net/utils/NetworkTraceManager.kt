/*
 * Keeps one shared, thread-safe cache of NetworkTraceBean objects, so that requests running at the
 * same time for the same URL each get their own entry. registerTraceBean stores a bean under a key
 * built from the URL, an optional request id and a rising counter, and writes that key back into
 * the bean's id. When a response arrives, findNetworkTraceBean rebuilds a request id from the
 * okhttp request and looks the bean up, falling back to matching by URL alone. cleanupTraceBean
 * then removes the entry by its stored key, or by URL when the bean has no key. All state sits in
 * one ConcurrentHashMap and one AtomicLong, reached through the lazily created singleton.
 */
package com.heytap.store.apm.Net.utils

import android.util.Log
import com.heytap.store.apm.ApmClient
import com.heytap.store.apm.Net.data.NetworkTraceBean
import kotlin.LazyThreadSafetyMode
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 网络请求追踪管理器
 * 用于管理NetworkTraceBean的缓存，按唯一key区分并发的okhttp请求
 */
class NetworkTraceManager private constructor() {

    // 存储缓存 key: unique key (url_requestId_计数 或 url_计数), value: NetworkTraceBean
    private val traceBeanMap = ConcurrentHashMap<String, NetworkTraceBean>()
    
    // 用于生成唯一key的原子计数器
    private val requestIdCounter = AtomicLong(0)

    /**
     * 生成唯一key（url + requestId + 计数）
     */
    private fun generateUniqueKey(url: String, requestId: String?): String {
        val counter = requestIdCounter.incrementAndGet()
        return if (!requestId.isNullOrEmpty()) {
            "${url}_${requestId}_${counter}"
        } else {
            "${url}_${counter}"
        }
    }
    
    /**
     * 从缓存中获取NetworkTraceBean（按url查找，返回第一个匹配的）
     * @param fullUrl 完整URL
     * @return 对应的NetworkTraceBean，如果不存在则返回null
     */
    private fun getTraceBean(fullUrl: String?): NetworkTraceBean? {
        if (fullUrl.isNullOrEmpty()) {
            return null
        }
        // 查找匹配url的第一个traceBean
        for ((key, value) in traceBeanMap) {
            // This scans the whole map. ConcurrentHashMap iteration order is unspecified, so when
            // several requests for one URL are cached, which bean comes back is not fixed.
            if (key.startsWith("${fullUrl}_")) {
                return value
            }
        }
        return null
    }
    
    /**
     * 从缓存中获取NetworkTraceBean（按url和requestId查找）
     * @param fullUrl 完整URL
     * @param requestId 唯一请求ID
     * @return 对应的NetworkTraceBean，如果不存在则返回null
     */
    private fun getTraceBeanByRequestId(fullUrl: String?, requestId: String?): NetworkTraceBean? {
        if (fullUrl.isNullOrEmpty()) {
            return null
        }
        // 按url前缀和requestId匹配
        for ((key, value) in traceBeanMap) {
            if (key.startsWith("${fullUrl}_") && (requestId == null || key.contains("_${requestId}_"))) {
                return value
            }
        }
        return null
    }
    
    /**
     * 从缓存中移除NetworkTraceBean（移除所有匹配url的）
     * @param fullUrl 完整URL
     */
    private fun removeTraceBean(fullUrl: String?) {
        if (fullUrl.isNullOrEmpty()) {
            return
        }
        // Collects every key for this URL, so all cached requests to that URL are dropped, not
        // only the caller's.
        val keysToRemove = mutableListOf<String>()
        for (key in  traceBeanMap.keys) {
            if (key.startsWith("${fullUrl}_")) {
                keysToRemove.add(key)
            }
        }
        for (key in keysToRemove) {
            // remove returns null when another thread already took the key, and then nothing is
            // logged.
            val removed = traceBeanMap.remove(key)
            if (ApmClient.logEnable && removed != null) {
                Log.d(TAG, "Removed traceBean for URL: $fullUrl, key: $key")
            }
        }
    }
    
    /**
     * 从缓存中移除NetworkTraceBean（按完整key）
     * @param uniqueKey 唯一key
     */
    private fun removeTraceBeanByKey(uniqueKey: String?) {
        if (uniqueKey.isNullOrEmpty()) {
            return
        }
        val removed = traceBeanMap.remove(uniqueKey)
        if (ApmClient.logEnable && removed != null) {
            Log.d(TAG, "Removed traceBean by key: $uniqueKey")
        }
    }
    
    /**
     * 清理指定的NetworkTraceBean
     */
    fun cleanupTraceBean(networkTraceBean: NetworkTraceBean?) {
        if (networkTraceBean == null) {
            return
        }
        try {
            // 优先使用id（唯一key）清理
            val id = networkTraceBean.id
            if (id != null && id.isNotEmpty()) {
                Companion.instance.removeTraceBeanByKey(id)
                return
            }
            // 备选：使用url清理
            val url = networkTraceBean.url
            // Without an id, this falls back to dropping every entry whose key starts with this
            // URL.
            if (url != null && url.isNotEmpty()) {
                Companion.instance.removeTraceBean(url)
            }
        } catch (e: Exception) {
            if (ApmClient.logEnable) {
                Log.e(TAG, "Error cleaning up traceBean", e)
            }
        }
    }
    
    /**
     * 根据okhttp Request生成requestId
     */
    fun generateRequestIdFromRequest(request: Request): String? {
        try {
            // Builds a string such as "req_123_-45" from the request's hash code and the hash of
            // its URL text. findNetworkTraceBean recomputes it from response.request to find
            // entries registered with the same id.
            val requestHash: Int = request.hashCode()
            val urlHash = request.url.toString().hashCode()
            return String.format("req_%d_%d", requestHash, urlHash)
        } catch (e: Exception) {
            if (ApmClient.logEnable) {
                Log.e(TAG, "Error generating requestId from request", e)
            }
            return null
        }
    }

    /**
     * 注册NetworkTraceBean到缓存
     * @param fullUrl 完整URL
     * @param traceBean NetworkTraceBean对象
     * @param requestId 唯一请求ID（可选，用于区分并发请求）
     * @return 生成的唯一key，如果注册失败返回null
     */
    fun registerTraceBean(fullUrl: String?, traceBean: NetworkTraceBean?, requestId: String?): String? {
        // A null or empty URL or a null bean returns null, stores nothing and leaves the counter
        // unchanged.
        if (fullUrl.isNullOrEmpty() || traceBean == null) {
            return null
        }
        val uniqueKey = generateUniqueKey(fullUrl, requestId)
        // Every call adds a new entry. Registering the same bean twice leaves two entries, while
        // its id names only the latest one.
        traceBeanMap[uniqueKey] = traceBean
        // 将key保存到traceBean中，方便后续清理
        traceBean.id = uniqueKey
        if (ApmClient.logEnable) {
            Log.d(TAG, "Registered traceBean for URL: $fullUrl, uniqueKey: $uniqueKey")
        }
        return uniqueKey
    }

    /**
     * 获取当前缓存的大小
     */
    fun getTraceCount(): Int {
        return traceBeanMap.size
    }

    /**
     * 根据唯一key获取NetworkTraceBean
     * @param uniqueKey 唯一key
     * @return 对应的NetworkTraceBean，如果不存在则返回null
     */
    fun getTraceBeanByKey(uniqueKey: String?): NetworkTraceBean? {
        return if (!uniqueKey.isNullOrEmpty()) {
            traceBeanMap[uniqueKey]
        } else {
            null
        }
    }

    /**
     * 检查URL是否存在于缓存中
     */
    fun containsTrace(fullUrl: String?): Boolean {
        if (fullUrl.isNullOrEmpty()) {
            return false
        }
        // 检查是否有匹配此url的任何条目
        for (key in traceBeanMap.keys) {
            // Only the URL prefix is checked, so an entry for this URL counts whatever its request
            // id.
            if (key.startsWith("${fullUrl}_")) {
                return true
            }
        }
        return false
    }
    
    /**
     * 根据response从缓存中查找对应的NetworkTraceBean
     * 优先使用requestId匹配，如果找不到再按url匹配
     * @param response okhttp Response对象
     * @return 对应的NetworkTraceBean，如果不存在则返回null
     */
    fun findNetworkTraceBean(response: Response): NetworkTraceBean? {
        try {
            val request = response.request
            val fullUrl = request.url.toString()
            
            // 优先使用requestId进行精确匹配
            val requestId = generateRequestIdFromRequest(request)
            var traceBean = getTraceBeanByRequestId(fullUrl, requestId)
            if (traceBean != null) {
                if (ApmClient.logEnable) {
                    Log.d(TAG, "Found traceBean by requestId: $requestId,fullUrl: $fullUrl")
                }
                return traceBean
            }
            // 如果按requestId找不到，再按url查找
            traceBean = getTraceBean(fullUrl)
            if (traceBean != null) {
                if (ApmClient.logEnable) {
                    Log.d(TAG, "Found traceBean by URL: $fullUrl")
                }
            }
            return traceBean
        } catch (e: Exception) {
            if (ApmClient.logEnable) {
                Log.e(TAG, "Error finding network trace bean", e)
            }
        }
        return null
    }
    
    /**
     * 清空缓存（谨慎使用）
     */
    fun clearAll() {
        // The counter is not reset, so new keys never reuse old numbers.
        traceBeanMap.clear()
        if (ApmClient.logEnable) {
            Log.d(TAG, "Cleared all traceBeans")
        }
    }

    companion object {
        private const val TAG = "NetworkTraceManager"

        // 单例模式
        private val mInstance: NetworkTraceManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // This runs once, on first access to instance. SYNCHRONIZED mode makes threads that
            // arrive at the same time share this single object.
            NetworkTraceManager()
        }

        /**
         * Lets Java callers use NetworkTraceManager.getInstance().
         */
        @JvmStatic
        val instance: NetworkTraceManager
            get() = mInstance
    }
}
