// The state views' data: what a loading, error or empty page shows.
package com.heytap.store.base.widget.state.data

import android.view.View
import androidx.annotation.Keep

/** Text colours of a state page. */
@Keep
data class StateColorStyle(var titleColor: Int? = null, var btnColor: Int? = null)

/** A state page: [type] 1 loading, 2 network error, 3 system error, 4 empty. */
@Keep
data class OStoreStateEntity(
    var type: Int,
    var emptyData: StateEmptyBean? = null,
    var errorData: StateErrorBean? = null,
    var loadData: StateLoadBean? = null,
    /** The caller set its own texts or icon, so the scene's resources are not applied. */
    var userCustom: Boolean = false
) {
    val isUserCustom: Boolean get() = userCustom
}

@Keep
data class StateEmptyBean(
    var title: String = "",
    var iconRes: Int? = null,
    var iconPath: String = "",
    var btnDesc: String? = null,
    var isSmallView: Boolean = false,
    var colorStyle: StateColorStyle? = null
) {
    /** Centred on the whole screen rather than in the view. */
    var fullScreenCenter: Boolean = false
    val isFullScreenCenter: Boolean get() = fullScreenCenter
}

@Keep
data class StateErrorBean(
    var title: CharSequence? = null,
    var btnDesc: CharSequence? = null,
    var iconRes: Int? = null,
    var iconPath: String? = null,
    var failRes: Int? = null,
    var placeRes: Int? = null,
    var isFile: Boolean? = null,
    var isNeedSceneConfig: Boolean? = null,
    var isSmallView: Boolean? = null,
    var scene: String? = null,
    var colorStyle: StateColorStyle? = null,
    /** Suggestions shown as buttons under the message. */
    var recommendArray: List<String>? = null,
    var isCustomData: Boolean? = null,
    var errorType: Int = 3
) {
    /** The icon is a local file. */
    var file: Boolean
        get() = isFile == true
        set(value) {
            isFile = value
        }

    var fullScreenCenter: Boolean = false
    val isFullScreenCenter: Boolean get() = fullScreenCenter
}

@Keep
data class StateLoadBean(
    /** 1 an animation with text, 2 a skeleton image. */
    var loadStyle: Int = 1,
    var title: String = "",
    var iconRes: Int? = null,
    var iconPath: String = "",
    var colorStyle: StateColorStyle? = null,
    var customView: View? = null
) {
    var fullScreenCenter: Boolean = false
    val isFullScreenCenter: Boolean get() = fullScreenCenter
}

/** A scene's error page resources, from the state-page config. */
@Keep
class SceneResBean {
    var net: NetRes? = null
    var sys: SysRes? = null

    @Keep
    class NetRes {
        var image: String? = null
        var title: String? = null
        var btnTitle: String? = null
        var canUseImgPath: Boolean = false
        var netErrorImgPath: String? = null
    }

    @Keep
    class SysRes {
        var image: String? = null
        var title: String? = null
        var btnTitle: String? = null
    }
}
