/*
 * Queries the CTA provider found through ARouter and reacts to its status. Both methods treat
 * status 2 as base mode.
 */
package com.platform.usercenter.store.home.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData

import com.heytap.store.platform.tools.LogUtils
import com.platform.usercenter.api.iprovider.IPublicCtaProvider

import com.alibaba.android.arouter.launcher.ARouter

object BaseModeUtil {
    fun isBaseModel(): Boolean {
        var isCtaBase = false
        val ctaProvider = ARouter.getInstance().build("/cta/provider").navigation()
        // If the lookup returns null or another type, the result stays false.
        if (ctaProvider is IPublicCtaProvider) {
            isCtaBase = ctaProvider.getCtaStatus() == 2
        }
        return isCtaBase
    }

    /**
     * 基础模式下显示CTA全屏引导弹框
     */
    fun showCtaFullGuideView(activity: FragmentActivity) {
        // Unlike isBaseModel, this casts directly, so a missing provider throws instead of being
        // skipped.
        val ctaProvider = ARouter.getInstance().build("/cta/provider").navigation() as IPublicCtaProvider
        val isCtaBase: Int = ctaProvider.getCtaStatus()
        if (isCtaBase == 2) {
            LogUtils.w("provider.ctaStatus == CtaConstant.CTA_BASE_MODE")
            // The guide is shown on the activity's fragment manager, and the returned LiveData is
            // observed against the activity's lifecycle.
            val data: LiveData<Int> = ctaProvider.showCtaFullGuideView(activity.supportFragmentManager)
            data.observe(activity) { result ->

            }
        }
    }
}
