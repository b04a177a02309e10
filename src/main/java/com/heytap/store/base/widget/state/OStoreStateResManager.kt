/*
 * Turns a JSON map of scene name to scene resources into a cache, then uses that cache to fill the
 * error data of state entities. initSceneRes must run before getErrorResData, or only built-in
 * fallbacks are used. When a scene has a network image, initSceneRes derives a local file path
 * under the cache directory. It marks that path usable if the file already exists; otherwise it
 * hands the URL, directory and file name to the download callback. getErrorResData looks the
 * entity's scene up in sceneCache, falls back to the "default" scene, and finally to built-in
 * drawables and strings.
 */
package com.heytap.store.base.widget.state

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.heytap.store.base.widget.state.data.OStoreStateEntity
import com.heytap.store.base.widget.state.data.SceneResBean
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.platform.tools.ContextGetterUtils
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import java.io.File
import java.net.URL

/**
 * 缺省图资源管理类
 */
object OStoreStateResManager {
    // 场景数据缓存对象
    private var sceneCache = hashMapOf<String, SceneResBean?>()

    // 默认场景key
    private const val defaultScene = "default"

    // 用于缓存图片的目录
    private val filePath: String
        get() = (ContextGetterUtils.app.cacheDir.toString() + "/" + "state_scene_cache")

    /**
     * 缺省图场景 初始化
     */
    fun initSceneRes(
        configJson: String,
        downLoadCallBack: (String, String, String) -> Unit
    ) {
        // Any exception, such as malformed JSON, is swallowed, and scenes cached before it stay in
        // place.
        try {
            val gson = Gson()
            val typeOfMap = object :
                TypeToken<Map<String, SceneResBean>>() {}.type
            val map: Map<String, SceneResBean> = gson.fromJson(configJson, typeOfMap)
            for (entry in map.entries) {
                val key = entry.key
                val sceneResBean = entry.value
                // Example: key "order" with a URL whose path is "/img/net.png" gives
                // "<cacheDir>/state_scene_cache/order_net_error_net.png".
                val imagePath = getSceneImgPath(key, sceneResBean?.net?.image)
                // Null means there is no image or the URL could not be parsed, so nothing is
                // checked or downloaded, but the scene is still cached below.
                imagePath?.let {
                    LogUtils.d("ResManager", "path:$imagePath")
                    if (File(imagePath).exists()) {
                        sceneResBean?.net?.canUseImgPath = true
                        sceneResBean?.net?.netErrorImgPath = imagePath
                    } else {
                        // The path is only marked usable when the file exists at init time, so a
                        // scene whose image is downloaded now gets an empty network icon until
                        // initSceneRes runs again.
                        downLoadCallBack.invoke(
                            sceneResBean?.net?.image ?: "",
                            filePath,
                            getSceneImgFileName(key, sceneResBean?.net?.image) ?: ""
                        )
                    }
                }
                // The map is never cleared: a later config overwrites the scenes it names and
                // leaves the others.
                sceneCache[key] = sceneResBean
            }
        } catch (_: Exception) {
        }
    }

    /**
     * 通过场景获取缺省图资源
     */
    fun getErrorResData(
        scene: String? = null,
        entity: OStoreStateEntity
    ): OStoreStateEntity {
        // Types 1 and 4 go to the loading and empty views in the controller and are returned
        // without changes.
        when (entity.type) {
            1, 4 -> {

            }
            else -> {
                // 1.如果用户有自定义属性。则不再使用系统默认的。
                when {
                    // A null, empty or unknown scene falls back to the default scene, or to
                    // built-in values.
                    scene.isNullOrEmpty() || !sceneCache.containsKey(scene) -> {
                        useDefaultSceneRes(entity)
                    }
                    else -> {
                        val bean = sceneCache[scene]!!
                        setSceneData(bean, entity)
                    }
                }
            }
        }
        return entity
    }

    /**
     * 设置场景图数据
     */
    private fun setSceneData(
        bean: SceneResBean,
        entity: OStoreStateEntity
    ) {
        // Title and button text are overwritten even when the scene leaves them null. Only types 2
        // and 3 are changed.
        val data = entity.errorData
        when (entity.type) {
            2 -> {
                // 网络
                if (data != null) {
                    // An empty string here keeps the file flag below unset.
                    data.iconPath = if (bean.net?.canUseImgPath == true)
                        bean.net?.netErrorImgPath else ""
                }
                if (data != null && !data.iconPath.isNullOrEmpty()) {
                    // The flag is only ever set here, never cleared.
                    data.file = true
                }
                data?.title = bean.net?.title
                data?.btnDesc = bean.net?.btnTitle
            }
            3 -> {
                data?.iconPath = bean.sys?.image
                data?.title = bean.sys?.title
                data?.btnDesc = bean.sys?.btnTitle
            }
        }
    }

    /**
     * 检测缺省图数据字段是否完整
     */
    private fun checkErrorResIsComplete(entity: OStoreStateEntity) {
        val data = entity.errorData
        when (entity.type) {
            2 -> {
                // 缺省图类型为网络
                data?.iconRes = data?.iconRes ?: R.drawable.widget_icon_not_network
                // fieldCheck leaves a null title null and replaces only an empty one; for example
                // "" becomes CommonConfig.pageNetErrorStr.
                data?.title = fieldCheck(data?.title?.toString(), CommonConfig.pageNetErrorStr)
            }
            3 -> {
                // 缺省图类型为系统
                data?.iconRes = data?.iconRes ?: R.drawable.widget_icon_error
                data?.title = fieldCheck(data?.title, CommonConfig.pageErrorStr)
            }
        }
        // This runs for every type, not just 2 and 3.
        data?.btnDesc = fieldCheck(data?.btnDesc, CommonConfig.errorBtnStr)
    }

    /**
     * 使用默认场景缺省图数据
     */
    private fun useDefaultSceneRes(entity: OStoreStateEntity) {
        // Custom entities skip both the default scene and the completion check.
        if (entity.isUserCustom) {
            return
        }
        // A "default" entry from the config takes precedence over the built-in fallbacks.
        sceneCache[defaultScene]?.let {
            setSceneData(it, entity)
        } ?: kotlin.run {
            // 这里手动做一下保护处理，防止自定义的缺省图的title和btnDesc不全
            checkErrorResIsComplete(entity)
        }
    }

    private fun getSceneImgPath(scene: String?, urlContent: String?): String? {
        if (urlContent.isNullOrEmpty()) {
            return null
        }
        return try {
            "$filePath/${getSceneImgFileName(scene, urlContent)}"
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 检测字段是否可用
     */
    private fun fieldCheck(data: CharSequence?, defaultData: CharSequence): CharSequence? {
        if (data == null) {
            return null
        }
        // At this point data is non-null, so this only tests for an empty value.
        return if (data.isNullOrEmpty()) defaultData else data
    }

    /**
     * 缺省图场景 图片文件名
     */
    private fun getSceneImgFileName(scene: String?, urlContent: String?): String? {
        if (urlContent.isNullOrEmpty()) {
            return null
        }
        return try {
            // A string without a protocol makes URL throw, and the catch below returns null. A
            // null scene gives names like "null_net_error_net.png".
            val uri = URL(urlContent)
            "${scene}_net_error_${File(uri.path).name}"
        } catch (e: java.lang.Exception) {
            null
        }
    }
}
