package com.heytap.store.homemodule.data

import androidx.annotation.Keep

/**
 * An ad floating over the home: the bottom bubble (from /configs/web/bubble) or the new user's
 * floating icon (from the new-user icons).
 */
@Keep
class FloatingAdData(
    val id: Long,
    val type: Int,
    val text: String,
    val link: String,
    val imageUrl: String,
    val buttonText: String,
    val moduleName: String,
    /** Shown as the floating icon (true) or as the bottom bubble (false). */
    val isGuideMode: Boolean
) {
    var showCloseBtn: Boolean = true
    var bubbleSceneType: Int = 0
    var moduleCode: String = ""
    var adDetail: String = ""

    companion object {
        fun fromHomeFloatingData(bubble: HomeBottomAdData.Bubble?, moduleName: String): FloatingAdData? = bubble?.let {
            FloatingAdData(it.id ?: -1L, it.type ?: 0, it.text ?: "", it.link ?: "", it.leftIcon ?: "", it.buttonText ?: "",
                moduleName, false).apply {
                showCloseBtn = it.showCloseBtn
                bubbleSceneType = it.bubbleSceneType
                adDetail = it.link ?: ""
            }
        }

        fun fromIconDetails(details: IconDetails?, isGuideMode: Boolean): FloatingAdData? = details?.let {
            FloatingAdData(it.id ?: -1L, 0, it.title ?: "", it.link ?: "", it.url ?: "", "", "", isGuideMode).apply {
                adDetail = it.link ?: ""
            }
        }
    }
}
