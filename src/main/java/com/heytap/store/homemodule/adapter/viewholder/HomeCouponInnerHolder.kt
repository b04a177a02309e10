/*
 * Binds one coupon card (member label, formatted amount, condition, scope, action button and got
 * icon) from a HomeCouponData. Two constructor flags, fixed for each holder, steer the styling.
 * isRedStyle switches the amount font and bounds the action width. isBlackCardArea hides the
 * member label and got icon, recolours the texts according to whether the action is disabled, and
 * shows a cash-gift requirement line.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.heytap.store.apm.util.reportExceptionEvent
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.font.OppoFont
import com.heytap.store.base.widget.font.OppoFontUtils
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.utils.CouponFormatAmoutUtil
import com.heytap.store.homemodule.widget.coupon.CouponViewGroup
import com.oneplus.member.R

class HomeCouponInnerHolder(
    itemView: View,
    val isBlackCardArea: Boolean = false,
    val isRedStyle: Boolean = false
) :
    BaseRViewHolder<HomeCouponData>(itemView) {
    private val memberTv: TextView = itemView.findViewById(R.id.home_coupon_card_member_tv)
    private val amountTv: TextView = itemView.findViewById(R.id.home_coupon_card_amount_tv)
    private val conditionTv: TextView = itemView.findViewById(R.id.home_coupon_card_condition_tv)
    private val scopeTv: TextView = itemView.findViewById(R.id.home_coupon_card_scope_tv)
    private val actionTv: TextView = itemView.findViewById(R.id.home_coupon_card_action_tv)
    private val gotIv: ImageView = itemView.findViewById(R.id.home_coupon_card_got_icon)

    private val mediaTypeface: Typeface = OppoFontUtils.getFont(itemView.context, OppoFont.SANS_TEXT_MEDIUM_500)

    override fun bindData(data: HomeCouponData) {
        super.bindData(data)

        // In the black card area the member label is always hidden, and INVISIBLE keeps its space
        // so the card layout does not shift.
        if (isBlackCardArea) {
            memberTv.visibility = View.INVISIBLE
        } else {
            memberTv.text = data.memberType
            // A blank memberType, empty or whitespace only, hides the label while keeping its
            // space.
            memberTv.visibility = if (data.memberType.isBlank()) View.INVISIBLE else View.VISIBLE
        }
        // post defers the font and text work to the view's message queue, so it is applied after
        // bindData returns, and formatAmount receives the view itself together with the style
        // flag.
        amountTv.post {
            amountTv.letterSpacing = -0.05f
            if (isRedStyle) {
                amountTv.typeface = Typeface.createFromAsset(context.assets, "fonts/BEBAS.ttf")
            } else {
                // Null restores the default typeface when the holder is not in red style.
                amountTv.typeface = null
            }
            amountTv.text = CouponFormatAmoutUtil.formatAmount(data, amountTv, isRedStyle)
        }
        conditionTv.text = data.useCondition
        scopeTv.text = data.useScope
        if (isRedStyle) {
            // Red style keeps the action button between 52 and 72 dp wide and cuts longer text
            // with an ellipsis at the end.
            actionTv.minWidth = DisplayUtil.dip2px(52f)
            actionTv.maxWidth = DisplayUtil.dip2px(72f)
            actionTv.ellipsize = TextUtils.TruncateAt.END
        }
        actionTv.text = data.action
        actionTv.visibility =
            if (data.isActionHidden()) View.INVISIBLE else View.VISIBLE
        if (isBlackCardArea) {
            gotIv.visibility = View.GONE
        } else {
            gotIv.visibility = if (data.isGot) View.VISIBLE else View.GONE
        }
        val rootView =
            itemView as? CouponViewGroup
        // Grey rendering follows actionDisable, and this step is skipped when the item view is not
        // a CouponViewGroup.
        rootView?.enableGray = data.actionDisable
        if (isBlackCardArea) {
            // One colour, chosen by actionDisable, is applied to amount, condition and scope
            // below, while the button gets a matching background and text colour.
            val resColor: Int
            if (!data.actionDisable) {
                actionTv.background =
                    itemView.context.resources.getDrawable(R.drawable.pf_home_coupon_item_blackcard_normal_bg)
                actionTv.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pf_home_item_coupon_action_color
                    )
                )
                resColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.pf_home_blackcard_coupon_account_color
                )
            } else {
                actionTv.background =
                    itemView.context.resources.getDrawable(R.drawable.pf_home_coupon_item_get_red_out_of_date_bg)
                actionTv.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pf_home_item_coupon_action_disable_color
                    )
                )
                resColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.pf_home_blackcard_coupon_disable_color
                )
            }
            amountTv.setTextColor(resColor)
            conditionTv.setTextColor(resColor)
            scopeTv.setTextColor(resColor)
            // If the lookup finds no view, the first access throws, and the catch reports the
            // exception instead of failing the whole bind.
            try {
                val lijinTv = itemView.findViewById<TextView>(R.id.home_coupon_card_lijin_tv)
                // Null or zero hides the line, while a count of 3 shows the label text built
                // around 3.
                if (data.cashGiftNum == null || data.cashGiftNum == 0) {
                    lijinTv.visibility = View.GONE
                } else {
                    lijinTv.visibility = View.VISIBLE
                    lijinTv.text = "需" + data.cashGiftNum + "个礼金"
                }
            } catch (e: Exception) {
                e.reportExceptionEvent()
            }
        }
    }
}
