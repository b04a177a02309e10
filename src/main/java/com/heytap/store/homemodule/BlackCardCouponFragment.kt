/*
 * Shows a black-card coupon in a panel and passes its taps back to the caller through clickAction.
 * initView inflates the coupon layout, hides the panel's drag handle, caches the text views and
 * calls initData. initData wires the close and action buttons, then fills the views through
 * updateData. updateData can be called again later to swap in new coupon data, and it also
 * replaces mData, so later clicks act on the latest coupon.
 */
package com.heytap.store.homemodule

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.heytap.nearx.uikit.widget.panel.StorePanelFragment
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.utils.CouponFormatAmoutUtil
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.oneplus.member.R

/**
 * 黑卡优惠券弹窗
 */
class BlackCardCouponFragment(var mData: HomeCouponData, val clickAction: (Int, HomeCouponData) -> Unit) : StorePanelFragment() {
    /**
     * These stay null until initView runs, so an earlier updateData call only stores the data and
     * posts no amount update.
     */
    var amountTv: TextView? = null //优惠券金额
    var conditionTv: TextView? = null //优惠券使用条件
    var scopeTv: TextView? = null //优惠券使用范围
    var actionTv: TextView? = null //优惠券操作按钮
    var tv_useTime: TextView? = null //优惠券使用时间

    override fun initView(panelView: View) {
        val view = LayoutInflater.from(panelView.context).inflate(R.layout.pf_home_coupon_black_card_dialog_layout, null)
        panelView.findViewById<View>(R.id.drag_img)?.visibility = View.GONE
        amountTv = view.findViewById(R.id.tv_dialog_coupon_amount)
        conditionTv = view.findViewById(R.id.tv_dialog_coupon_useCondition)
        scopeTv = view.findViewById(R.id.tv_dialog_coupon_useScope)
        tv_useTime = view.findViewById(R.id.tv_dialog_coupon_useTime)
        actionTv = view.findViewById(R.id.tv_commit)

        // The views must be cached before this call because updateData writes to them; the
        // inflated view is added to the panel only afterwards.
        initData(view)
        (contentView as ViewGroup).addView(view)
    }

    private fun initData(view: View) {
        val mCloseImg = view.findViewById<ImageView>(R.id.img_blackcard_close)
        // The caller tells the close and action taps apart by the view id passed here.
        mCloseImg.setOnClickListener {
            clickAction.invoke(it.id, mData)
        }

        actionTv?.setOnClickListener {
            // A disabled action ignores the tap completely.
            if (mData.actionDisable) {
                return@setOnClickListener
            }
            // An exchanged coupon opens its link only when the context is an Activity; otherwise
            // the tap does nothing.
            if (mData.isBlackCardChangeSuccess) {
                val context = view.context
                if (context is Activity) {
                    jumpDeepLink(context, mData.link)
                }
            } else {
                clickAction.invoke(it.id, mData)
            }
        }

        updateData(mData)
    }

    fun updateData(data: HomeCouponData) {
        mData = data
        // The amount is set in a posted runnable rather than at once, and it uses the data passed
        // in here.
        amountTv?.post(Runnable {
            amountTv?.letterSpacing = -0.05f
            amountTv?.let { it.text = CouponFormatAmoutUtil.formatAmount(data, it) }
        })
        conditionTv?.let {
            it.text = data.useCondition
        }

        scopeTv?.let {
            it.text = data.useScope
        }

        // For example, an unexchanged black-card coupon with cashGiftNum 3 shows 立即兑换（需要3个礼金）.
        actionTv?.let {
            //黑卡券
            if (data.isBlackCardCoupon) {
                //黑卡券已经兑换，已具备条件去使用
                if (data.isBlackCardChangeSuccess) {
                    //“去使用”
                    it.text = "去使用"
                } else {
                    //"立即兑换（需要**个礼金）"
                    it.text = "立即兑换（需要${data.cashGiftNum}个礼金）"
                }
            } else {
                it.text = data.action.toString()
            }
        }
        // Hiding the row when the text is empty keeps earlier data's time from staying visible.
        if (data.effectUseTime.isNotEmpty()) {
            tv_useTime?.visibility = View.VISIBLE
            tv_useTime?.let { it.text = data.effectUseTime }
        } else {
            tv_useTime?.visibility = View.GONE
        }
    }
}
