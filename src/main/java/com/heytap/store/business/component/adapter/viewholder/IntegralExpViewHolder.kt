/*
 * Binds one points-boost activity entry into a card. It sets the name, boost multiple, draw label
 * and a collected marker, and runs a countdown only while activityStatus is 2. When that
 * countdown's completion lambda runs, the activity id is passed to countDownCallback, which the
 * owner must set before binding to receive it. Call recycler() when the holder is recycled so any
 * running countdown is cleared.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.entity.IntegralExpInfoEntity
import com.heytap.store.business.component.widget.integral.IntegralExpCountDownView
import com.oneplus.member.R

class IntegralExpViewHolder(itemView: View,val itemType:Int) :
        OStoreBaseRViewHolder<IntegralExpInfoEntity>(itemView) {
    private val tv_countDown: IntegralExpCountDownView = itemView.findViewById(R.id.cv_integral_countdown)
    private val tv_num: AppCompatTextView = itemView.findViewById(R.id.tv_integral_number)
    private val tv_max_num: AppCompatTextView = itemView.findViewById(R.id.tv_integral_max_num)
    private val tv_content: AppCompatTextView = itemView.findViewById(R.id.tv_integral_content)
    private val tv_type: AppCompatTextView = itemView.findViewById(R.id.tv_integral_type)
    private val img_have: AppCompatImageView = itemView.findViewById(R.id.img_integral_exp_get)

    /**
     * Set by the owning adapter; left null, countdown completion is simply ignored.
     */
    var countDownCallback: ((activityId: String) -> Unit)? = null

    override fun bindData(data: IntegralExpInfoEntity) {
        super.bindData(data)
        // The font asset is applied to the multiple text on every bind.
        tv_num.typeface = Typeface.createFromAsset(context.assets, "fonts/BEBAS.ttf")
        tv_content.text = data.activityName
        if (data.activityStatus == 2) {
            tv_countDown.visibility = View.VISIBLE
            // The four time values go straight to the countdown view, and the lambda forwards this
            // item's activityId.
            tv_countDown.setContent(data.releaseStartTime, data.releaseEndTime, data.currentTime, data.localPassTime) {
                countDownCallback?.invoke(data.activityId)
            }
        } else {
            tv_countDown.visibility = View.GONE
            // Clearing stops a countdown left from an earlier bind of this reused holder from
            // running while hidden.
            tv_countDown.clearCountTime()
        }
        // Top margin of the name is 6dp only when the countdown is hidden and itemType is 1:
        // status 3 with itemType 1 gives 6dp, while status 2 gives 0 whatever the itemType.
        val layoutParams = tv_content.layoutParams as? ConstraintLayout.LayoutParams
        layoutParams?.let {
            val top =
                if (tv_countDown.visibility == View.GONE) {
                    if (itemType == 1) DisplayUtil.dip2px(6f) else 0
                } else 0
            it.setMargins(it.leftMargin,top,it.rightMargin,it.bottomMargin)
        }
        if (data.expandType == 2) {
            tv_max_num.visibility = View.VISIBLE
        } else {
            tv_max_num.visibility = View.GONE
        }

        // Multiples above 999 use the smaller 20dp text, so 999 stays at 28dp and 1000 drops to
        // 20dp; sizes are converted to pixels and set with COMPLEX_UNIT_PX so density is applied
        // only once.
        if (data.expandMultiple != null) {
            if (data.expandMultiple!! > 999) {
                tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(20f).toFloat())
            } else {
                tv_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(28f).toFloat())
            }
            tv_num.visibility = View.VISIBLE
            tv_num.text = data.expandMultiple.toString()
        } else {
            // INVISIBLE rather than GONE keeps the number's space in the layout when there is no
            // multiple.
            tv_num.visibility = View.INVISIBLE
        }
        tv_type.text = data.drawDesc
        // A null or empty description hides the label entirely.
        tv_type.visibility = if (data.drawDesc.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Red with white text is used for status 2, or for status 3 with
        // drawStatus -1 or 0. Every other combination gets the gray background and got-color.
        when (data.activityStatus) {
            2 -> {
                tv_type.background = itemView.context.resources.getDrawable(R.drawable.pf_heytap_business_widget_integral_btn_red_bg)
                tv_type.setTextColor(Color.WHITE)
            }
            3 -> {
                when (data.drawStatus) {
                    -1 -> {
                        tv_type.background = itemView.context.resources.getDrawable(R.drawable.pf_heytap_business_widget_integral_btn_red_bg)
                        tv_type.setTextColor(Color.WHITE)
                    }
                    0 -> {
                        tv_type.background = itemView.context.resources.getDrawable(R.drawable.pf_heytap_business_widget_integral_btn_red_bg)
                        tv_type.setTextColor(Color.WHITE)
                    }
                    else -> {
                        tv_type.background = itemView.context.getDrawable(R.drawable.pf_heytap_business_widget_integral_btn_gray_bg)
                        tv_type.setTextColor(itemView.context.resources.getColor(R.color.pf_heytap_business_widget_integral_exp_got_color))
                    }
                }
            }
            else -> {
                tv_type.background = itemView.context.getDrawable(R.drawable.pf_heytap_business_widget_integral_btn_gray_bg)
                tv_type.setTextColor(itemView.context.resources.getColor(R.color.pf_heytap_business_widget_integral_exp_got_color))
            }

        }
        // The collected marker depends only on drawStatus, shown for 0 or 1 whatever the
        // activityStatus.
        if (data.drawStatus == 0 || data.drawStatus == 1) {
            img_have.visibility = View.VISIBLE
        } else {
            img_have.visibility = View.GONE
        }
    }

    /**
     * Clears the countdown; the adapter should call this when the holder is recycled.
     */
    fun recycler() {
        tv_countDown.clearCountTime()
    }
}
