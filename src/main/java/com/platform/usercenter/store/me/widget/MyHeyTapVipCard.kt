/*
 * Customises a game account card for the logged-in state. setLoginUI fills in a default icon and
 * text on the sign-in button when none is given, then lets the base class render and restyles the
 * button and user name. setIdentityCode attaches the button's click action, and unLogin hides the
 * button's icon.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.oneplus.member.R
import com.platform.sdk.center.sdk.mvvm.model.data.AcInfo
import com.platform.sdk.center.sdk.mvvm.view.ui.GameVipCard
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.me.bean.IdentityCodeBean

class MyHeyTapVipCard : GameVipCard {

    override fun setLoginUI(info: AcInfo?) {
        // When info is null the safe calls skip all defaults and the base class receives null.
        if (info?.button?.buttonIcon.isNullOrEmpty()) {
            //为空时加默认文案和默认icon
            if (info?.button == null) {
                info?.button = AcInfo.ButtonInfo()
            }
            info?.button?.buttonIcon =
                "https://cdn.example/picture/MEDIA/ic_code.png?_w_=61&_h_=60"
            info?.button?.buttonText = context.getString(R.string.ucvip_str_ic_code)
        }
        super.setLoginUI(info)
        // Restyling comes after super.setLoginUI so these text sizes and paddings are applied once
        // the base class has set up the views.
        this.mAccountInfoView.mImageBtnSignIn.textSize = 36f
        this.mAccountInfoView?.mUserName?.textSize = 16f

        this.mAccountInfoView?.mImageBtnSignIn?.setPadding(
            DisplayUtil.dip2px(10f),
            DisplayUtil.dip2px(4f),
            DisplayUtil.dip2px(10f),
            DisplayUtil.dip2px(4f)
        )


        this.setSignInBtnStyle(DisplayUtil.dip2px(16f), Color.WHITE, Color.BLACK)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    fun setIdentityCode(bean: IdentityCodeBean?) {
        // Each call replaces the listener. The click opens the bean's link and reports a click
        // event with element id 4; a null bean passes a null link and a null report bean.
        this.mAccountInfoView?.mImageBtnSignIn?.setOnClickListener {
            JumpUtil.jumpLink(context, bean?.link, true)
            val sensorsBean = bean?.clickReportBean
            sensorsBean?.setValue(UcSensorConstant.element_id, 4)
            StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, sensorsBean)
        }
    }


    fun unLogin() {

        this.mAccountInfoView?.mImageBtnSignIn?.imageView?.visibility = View.GONE
    }
}
