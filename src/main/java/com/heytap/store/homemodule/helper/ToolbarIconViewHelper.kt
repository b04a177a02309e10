/*
 * Drives the home toolbar's message badge and its top-left ad slot. At construction, the message
 * view is set to animate, and a click logs statistics, asks the user service about login, and
 * opens the message screen only on a successful login. updateAnnounce takes the first detail of a
 * HomeDataBean, binds a click that follows the detail's link with tracking, and fills the slot
 * with an animation or a picture, or hides it. Other methods forward login state, the unread count
 * and badge animation resets to the message and cart views.
 */
package com.heytap.store.homemodule.helper

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.heytap.nearx.uikit.utils.NearDarkModeUtil
import com.heytap.store.base.core.util.app.ActivityStartUtil
import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter
import com.heytap.store.base.core.util.deeplink.interceptor.IInterceptor
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.core.view.MessageViewCallback
import com.heytap.store.base.core.view.ToolbarCustomIconView
import com.heytap.store.home.databinding.PfHomeRootFragmentLayoutBinding
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.usercenter.AccountInfo
import com.heytap.store.usercenter.IStoreUserService
import com.heytap.store.usercenter.LoginCallBack

class ToolbarIconViewHelper(private val context: Context, private val dataBinding: PfHomeRootFragmentLayoutBinding?) {
    init {
        dataBinding?.messageCountView?.setNeedAnim(true)
        dataBinding?.messageCountView?.setCallback(object : MessageViewCallback {
            override fun onClick(count: Long) {
                StatisticsUtil.clickMessageOrSearch(11, 0, count)
                // The service comes from the router and may be null, in which case the click opens
                // nothing; a failed login also does nothing.
                val storeUserService = HTAliasRouter.getInstance()
                    .getService(IStoreUserService::class.java)
                storeUserService?.isLogin(true, object : LoginCallBack {
                    override fun loginSuccess(accountInfo: AccountInfo) {
                        ActivityStartUtil.startMessageActivity(context as Activity, StatisticsUtil.getSourceName(0))
                    }

                    override fun loginFailed() {}
                })
            }
        })
    }

    private fun setAnnounceViewOnClick(
            interceptor: IInterceptor?,
            bean: HomeItemDetail,
            rootTabLeftAd: View?,
            module: String,
            weight: Int
    ) {
        // The link is read once here, so the listener keeps the value from when updateAnnounce
        // ran.
        val jumpLink = bean.link
        rootTabLeftAd?.setOnClickListener {
            // With an empty link, the click neither navigates nor logs.
            if (!TextUtils.isEmpty(jumpLink)) {
                DeepLinkInterpreter(jumpLink, interceptor).operate(context as Activity, null)
                val sensorsBean = SensorsBean()
                sensorsBean.setValue("adId", bean.id)
                sensorsBean.setValue("adName", bean.title)
                sensorsBean.setValue("module", module)
                sensorsBean.setValue("weight", weight)
                // transparent is added only when non-empty, so the event leaves out that key
                // otherwise.
                if (bean.transparent.isNotEmpty()) {
                    sensorsBean.setValue("transparent", bean.transparent)
                }
                StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
            }
        }
    }

    /**
     * Chooses content by priority: the picJson animation first, then pic, and otherwise the whole
     * slot is hidden.
     */
    private fun setData(rootTabLeftAd: ToolbarCustomIconView, isNearby: Boolean, nightMode: Boolean, bean: HomeItemDetail) {
        var picJsonUrl = bean.picJson
        if (!TextUtils.isEmpty(picJsonUrl)) {
            // Style 2 marks the animated mode; the picture branch below uses 1 for a .gif and 0
            // for other pictures.
            rootTabLeftAd.mStyle = 2
            rootTabLeftAd.mDefaultUrl = picJsonUrl
            val lottieLayoutParams = rootTabLeftAd.mAnimView?.layoutParams
            lottieLayoutParams?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            rootTabLeftAd.mAnimView.visibility = View.VISIBLE
            rootTabLeftAd.mImageView.visibility = View.INVISIBLE
            rootTabLeftAd.mAnimView.loop(true)
            rootTabLeftAd.mAnimView.setAnimationFromUrl(picJsonUrl)
            rootTabLeftAd.mAnimView.playAnimation()
            // Together with loop(true), the INFINITE repeat count keeps the animation running.
            rootTabLeftAd.mAnimView.repeatCount = ValueAnimator.INFINITE
            return
        }

        var picUrl = bean.pic
        if (!TextUtils.isEmpty(picUrl)) {
            // The suffix check is case-sensitive; for example, banner.gif gives 1 but banner.GIF
            // gives 0.
            rootTabLeftAd.mStyle = if (picUrl.endsWith(".gif")) 1 else 0
            rootTabLeftAd.mDefaultUrl = picUrl
            ImageLoader.load(picUrl)
                    .scaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .into(rootTabLeftAd.mImageView)
            rootTabLeftAd.mAnimView.visibility = View.INVISIBLE
            rootTabLeftAd.mImageView.visibility = View.VISIBLE
            return
        }

        // Reached only when both picJson and pic are empty; this undoes the VISIBLE set by
        // updateAnnounce.
        rootTabLeftAd.visibility = View.GONE
    }

    fun updateAnnounce(data: HomeDataBean?) {
        // Null data or an empty details list returns before anything changes, leaving the slot in
        // its previous state.
        val detail = data?.details?.getOrNull(0) ?: return
        // The slot is shown first, because setData may hide it again when the detail has no
        // picture.
        dataBinding?.rootTabLeftAd?.visibility = View.VISIBLE
        val isLogin = detail.isLogin
        dataBinding?.rootTabLeftAd?.let { rootTabLeftAd ->
            setAnnounceViewOnClick(
                if (isLogin) LoginInterceptor() else null,
                detail,
                rootTabLeftAd,
                "首页-推荐-左上角广告",
                data?.seq ?: -999999
            )
            setData(rootTabLeftAd,
                false,
                NearDarkModeUtil.isNightMode(context)
                 ,detail)
        }
    }

    fun updateMessageView(isLogin: Boolean) {
        // The message badge and the cart badge both follow the same login state.
        dataBinding?.messageCountView?.updateMessageView(isLogin)
        dataBinding?.cartCountView?.updateCartCountView(isLogin)
    }

    fun resetRedDotAnim() {
        dataBinding?.messageCountView?.resetAnim()
    }

    fun setMessageCountToText(count:Long){
        dataBinding?.messageCountView?.setData(count)
        // toInt keeps only the low 32 bits, so a count above Int.MAX_VALUE is reported wrapped.
        StatisticsUtil.setUnreadMessage(count.toInt())
    }
}
