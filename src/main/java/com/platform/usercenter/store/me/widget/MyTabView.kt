/*
 * Builds a header bar with message, settings and cart entrances. The click handlers are installed
 * at construction, but bindTabView fills the links and beans they read. Until bindTabView supplies
 * a message or cart link, those clicks request login instead. Settings always opens a fixed
 * activity by class name, and each click reports the stored entrance bean's report data.
 */
package com.platform.usercenter.store.me.widget

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.home.widget.RedDotView
import com.platform.usercenter.shop.utils.CartUtil
import com.platform.usercenter.shop.view.CartCountView
import com.platform.usercenter.shop.view.CartViewCallback
import com.platform.usercenter.store.me.bean.EntranceBean
import com.platform.usercenter.store.me.databinding.UcvipPortalMyTabViewBinding
import com.platform.usercenter.support.util.FlexibleActivityUtil
import com.platform.usercenter.util.CommonAccountHelper

class MyTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in initView, which runs from init. It is inflated with attachToRoot true, so the
     * layout becomes this FrameLayout's child.
     */
    private lateinit var mBinding: UcvipPortalMyTabViewBinding

    var messageUrl: String? = null
    var settingUrl: String? = null
    var cartUrl: String? = null
    var messageEntranceBean: EntranceBean? = null
    var settingEntranceBean: EntranceBean? = null
    var cartEntranceBean: EntranceBean? = null

    init {
        initView()
    }

    private fun initView() {
        mBinding = UcvipPortalMyTabViewBinding.inflate(LayoutInflater.from(context), this, true)
        setOnClick()
    }

    private fun setOnClick() {
        // Ignores settingUrl and starts the activity by class name. Casting context to Activity
        // requires the view to be created with an Activity context, otherwise the click throws.
        mBinding.imgSetting?.setOnClickListener {
            val intent = Intent()
            intent.setClassName(
                context,
                "com.platform.usercenter.vip.ui.mine.VipSettingsActivity"
            )
            FlexibleActivityUtil.startActivity(context as Activity, intent, 2, false)
            StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, settingEntranceBean?.clickReportBean)
        }

        // The single object implements both CartViewCallback interfaces, so it can be assigned
        // whichever type the cart view's callback expects.
        mBinding.cartCountView?.callback = object : CartViewCallback, com.heytap.store.base.core.view.CartViewCallback {
            override fun onClick() {
                // cartUrl is set only by a goodsCar entrance in bindTabView, so before that every
                // cart tap requests login.
                if (cartUrl.isNullOrEmpty()) {
                    CommonAccountHelper.reqLogin(context)
                    return
                }
                CartUtil.checkCtaAndOpenCart(context, cartUrl)
                StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, cartEntranceBean?.clickReportBean)
            }
        }

        mBinding.imgMessage?.setOnClickListener {
            if (TextUtils.isEmpty(messageUrl)) {
                CommonAccountHelper.reqLogin(context)
                return@setOnClickListener
            }
            JumpUtil.jumpLink(context, messageUrl, true)
            StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, messageEntranceBean?.clickReportBean)
        }
    }

    /**
     * Null or empty node codes are skipped. The binding is posted to the UI thread, and the
     * context is cast to LifecycleOwner, so a non-null context that is not a LifecycleOwner throws
     * there.
     */
    fun bindNode(redDotView: RedDotView, nodeCode: String?, context: Context?) {
        if (nodeCode != null && !TextUtils.isEmpty(nodeCode)) {
            runOnUiThread {
                redDotView.bindNode(nodeCode, context as LifecycleOwner?)
                // The dot is made non-clickable after binding.
                redDotView.isClickable = false
            }
        }
    }

    fun bindTabView(entranceList: List<EntranceBean>?) {
        if (entranceList.isNullOrEmpty()) {
            return
        }
        for (entranceBean in entranceList) {
            // Unknown codes are ignored, and a later bean with the same code overwrites the stored
            // link and bean.
            when (entranceBean.code) {
                "HomeTab_MsgCenter" -> {
                    mBinding.imgMessage?.let {
                        // The message icon is loaded without an emptiness check, whereas the
                        // setting icon is loaded only when non-empty.
                        Glide.with(context)
                            .load(entranceBean.icon)
                            .into(it)
                    }
                    mBinding.rdMessage?.let {
                        // The entrance code HomeTab_MsgCenter itself is used as the red dot node
                        // code.
                        bindNode(it, entranceBean.code, context)
                    }
                    messageUrl = entranceBean.link
                    messageEntranceBean = entranceBean
                }
                "goodsCar" -> {
                    // The cart entrance loads no icon; only its link and bean are kept for the
                    // click callback.
                    cartUrl = entranceBean.link
                    cartEntranceBean = entranceBean
                }
                "setting" -> {
                    if (!TextUtils.isEmpty(entranceBean.icon)) {
                        mBinding.imgSetting?.let {
                            Glide.with(context)
                                .load(entranceBean.icon)
                                .into(it)
                        }
                    }
                    settingUrl = entranceBean.link
                    settingEntranceBean = entranceBean
                }
            }
        }
    }

    fun hideRedPoint() {
        mBinding.rdMessage?.visibility = View.GONE
    }

    fun setCartCount(count: Int) {
        // The count is widened to Long for setData and passed with the flag true.
        mBinding.cartCountView?.setData(count.toLong(), true)
    }
}
