/*
 * Rewrites a Resources configuration in place so font scale is 1.0, locale is Locale.CHINESE and,
 * unless nightModeEnable is set, uiMode is UI_MODE_NIGHT_NO, which is also forced onto the
 * application's resources. Changes are gathered in needUpdate and applied with one
 * updateConfiguration call, and the same Resources object is returned.
 */
package com.platform.usercenter.support.util

import android.content.res.Configuration
import android.content.res.Resources

import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.log.McLogUtil

import java.util.Locale

object McResourcesUitl {

    const val Tag = "McResourcesUitl"

    // 设置夜间模式,默认不开启
    var nightModeEnable = false

    fun setCustomResources(oriResources: Resources): Resources {
        var needUpdate = false

        // Checked before any change; zh_CN is not equal to Locale.CHINESE, which has a language
        // only, so it is still replaced.
        val localeModify = oriResources.configuration.locale != Locale.CHINESE

        // This is the live configuration object, so the assignments below change it even before
        // updateConfiguration applies them.
        val configuration = oriResources.configuration

        if (oriResources.configuration.fontScale != 1F) {
            configuration.fontScale = 1.0f
            needUpdate = true
            McLogUtil.d(Tag, "updateConfiguration fontScale")
        }

        if (!nightModeEnable) {
            //非夜间模式需要将 application 与当前 resources 的 UI_MODE 设为 UI_MODE_NIGHT_NO 的值，16
            val resourcesTmp =
                McBaseApp.getContext().applicationContext.resources
            val newUiModeValue = Configuration.UI_MODE_NIGHT_NO
            //全局
            if (resourcesTmp.configuration.uiMode != newUiModeValue) {
                // Assigning the whole field also clears the UI_MODE_TYPE bits, leaving uiMode
                // equal to 16.
                resourcesTmp.configuration.uiMode = newUiModeValue
                resourcesTmp.updateConfiguration(resourcesTmp.configuration, resourcesTmp.displayMetrics)
                needUpdate = true
                McLogUtil.d(Tag, "updateConfiguration uiMode")
            }
            //局部,oriResources
            if (configuration.uiMode != newUiModeValue) {
                configuration.uiMode = newUiModeValue
                needUpdate = true
                McLogUtil.d(Tag, "updateConfiguration activity uiMode")
            }
        }

        //局部,oriResources
        if (localeModify) {
            // 设置语言区域为中文
            configuration.locale = Locale.CHINESE
            needUpdate = true
        }

        // Skipped when nothing changed, e.g. fontScale 1.0, locale already Locale.CHINESE and
        // uiMode already 16.
        if (needUpdate) {
            oriResources.updateConfiguration(configuration, oriResources.displayMetrics)
        }
        return oriResources
    }

}
