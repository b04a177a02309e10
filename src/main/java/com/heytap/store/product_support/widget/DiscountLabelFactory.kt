/*
 * Builds small product label views in code. Most fixed labels share createLabelImpl, a
 * wrap-content, parent-height TextView with 3dp side padding and 10dip centered text, and differ
 * only in background and text color resources. The black-card label adds a 12dp left icon, and the
 * logistics label is built by hand with its own icon and a fixed text color. Server-driven labels
 * go through createNetLabelIconImpl, which puts an optional remote icon and a text in a 16dp-high
 * ConstraintLayout. Its text and stroke colors come from a hex string or from a default for the
 * label weight, with the alpha also chosen by that weight.
 */
package com.heytap.store.product_support.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.SizeUtils
import com.heytap.store.product_support.util.hexToRgb
import com.oneplus.member.R

class DiscountLabelFactory {

    companion object {

        /**
         * Label weights read by createDefaultLabelRgb and getLabelWeightAlpha; any other value
         * gets the LABEL_WIDGET_NORMAL default RGB and full alpha.
         */
        const val LABEL_WIDGET_IMPORTANT = 1
        const val LABEL_WIDGET_NORMAL = 2
        const val LABEL_WIDGET_SERVICE = 3

        /**
         * Only styles the view; the caller sets the text and adds it to a parent, whose height the
         * label fills through MATCH_PARENT.
         */
        private fun createLabelImpl(context: Context, bgResID: Int, textColorResID: Int): TextView {
            val tv = TextView(context)
            tv.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            tv.setPadding(SizeUtils.dp2px(3.0f), 0, SizeUtils.dp2px(3.0f), 0)
            tv.gravity = Gravity.CENTER
            tv.setBackgroundResource(bgResID)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            tv.setTextColor(ContextCompat.getColor(context, textColorResID))
            return tv
        }

        /**
         * Same base as createLabelImpl but with 4dp side padding, 1dp bottom padding and an
         * optional bold typeface. setCompoundDrawables draws the drawable at its current bounds,
         * so the bounds are set first.
         */
        private fun createLabelLeftIconImpl(
            context: Context,
            bgResID: Int,
            textColorResID: Int,
            leftIconResId: Int,
            isTextBold: Boolean = false
        ): TextView {
            val tv = TextView(context)
            tv.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            tv.setPadding(
                SizeUtils.dp2px(4.0f),
                0,
                SizeUtils.dp2px(4.0f),
                SizeUtils.dp2px(1.0f)
            )
            tv.gravity = Gravity.CENTER
            tv.setBackgroundResource(bgResID)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            if (isTextBold) {
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            tv.setTextColor(ContextCompat.getColor(context, textColorResID))
            val drawable = ContextCompat.getDrawable(context, leftIconResId)
            // When getDrawable returns null, setCompoundDrawables receives null and no left icon
            // is drawn, but the 2dp drawable padding is still set.
            drawable?.let {
                val iconWidth = DisplayUtil.dip2px(12.0f)
                val iconHeight = DisplayUtil.dip2px(12.0f)
                it.setBounds(0, 0, iconWidth, iconHeight)
            }
            tv.setCompoundDrawables(drawable, null, null, null)
            tv.compoundDrawablePadding = DisplayUtil.dip2px(2.0f)
            return tv
        }

        /**
         * The parameter order differs from the public createNetResLabel wrapper: textColor comes
         * before content.
         */
        private fun createNetLabelIconImpl(
            context: Context, textColor: String?,
            textContent: String?, leftIconUrl: String?, labelWeight: Int
        ): View {
            // Null and empty URLs both count as no icon; this flag later decides the icon
            // visibility, the text's start margin and whether the image is loaded.
            val hasIcon = leftIconUrl?.isNotEmpty() == true
            val labelIcon = ImageView(context)
            labelIcon.id = R.id.information_label_img_id
            // Any non-null color string is passed to hexToRgb instead of using the weight default;
            // the result is read at indexes 0, 1 and 2 as red, green and blue.
            val labelRGB = textColor?.let { hexToRgb(it) } ?: createDefaultLabelRgb(labelWeight)

            // The icon box defaults to 8dp wide by 12dp high; the width is a var because an icon
            // URL carrying size parameters replaces it.
            var realIconWidth = DisplayUtil.dip2px(8.0f)
            val realIconHeight = DisplayUtil.dip2px(12.0f)
            try {
                if (hasIcon) {
                    // 按图片地址中的 _w_/_h_ 参数等比计算图标宽度
                    Regex("_w_=(\\d+)&_h_=(\\d+)").find(leftIconUrl ?: "")?.let { result ->
                        val width = result.groupValues[1]
                        val height = result.groupValues[2]
                        // Scales the width to the fixed 12dp height, keeping the URL's aspect
                        // ratio with integer math: with _w_=48, _h_=24 and a 12dp height of 36 px,
                        // the width becomes 48 * 36 / 24 = 72 px. A height of "0" is skipped, and
                        // parse failures are swallowed by the catch, leaving the 8dp default.
                        if (height != "0") realIconWidth = width.toInt() * realIconHeight / height.toInt()
                    }
                }
            } catch (e: Exception) {
            }

            // Pins the icon to the parent's start and centers it vertically by constraining both
            // its top and its bottom.
            val iconLayoutParams = ConstraintLayout.LayoutParams(realIconWidth, realIconHeight)
            iconLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            iconLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            iconLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            labelIcon.layoutParams = iconLayoutParams

            val contentLabel = TextView(context)
            val contentLayoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            contentLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            // The text is constrained to the icon's id, so the same layout serves when the icon is
            // GONE; the start margin is 2dp only when an icon exists, and a 1dp bottom margin
            // lifts the text slightly.
            contentLayoutParams.startToEnd = labelIcon.id
            contentLayoutParams.setMargins(if (hasIcon) DisplayUtil.dip2px(2.0f) else 0, 0, 0, DisplayUtil.dip2px(1.0F))
            contentLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            contentLabel.gravity = Gravity.CENTER_VERTICAL
            contentLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            // Text alpha by weight is 255 for important and service labels and (0.55f *
            // 255).toInt() = 140 for normal ones.
            contentLabel.setTextColor(
                Color.argb(getLabelWeightAlpha(labelWeight, true), labelRGB[0], labelRGB[1], labelRGB[2])
            )
            contentLabel.layoutParams = contentLayoutParams

            val layout = ConstraintLayout(context)
            layout.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                DisplayUtil.dip2px(16.0f)
            )
            layout.setPadding(DisplayUtil.dip2px(4.0f), 0, DisplayUtil.dip2px(4.0f), 0)
            // White rounded background with a 1 px stroke in the label color at the lower stroke
            // alpha: 127 for important and service labels, 76 for normal ones.
            val backgroundDrawable = GradientDrawable()
            backgroundDrawable.setColor(Color.WHITE)
            backgroundDrawable.cornerRadius = DisplayUtil.dip2px(3.0f).toFloat()
            backgroundDrawable.setStroke(
                1,
                Color.argb(getLabelWeightAlpha(labelWeight, false), labelRGB[0], labelRGB[1], labelRGB[2])
            )
            layout.background = backgroundDrawable
            layout.addView(labelIcon)
            layout.addView(contentLabel)

            // The text is set after both views are added; a present icon URL is handed to
            // ImageLoader, otherwise the icon is GONE and takes no space.
            contentLabel.text = textContent
            if (hasIcon) {
                labelIcon.visibility = View.VISIBLE
                ImageLoader.load(leftIconUrl ?: "", labelIcon)
            } else {
                labelIcon.visibility = View.GONE
            }

            return layout
        }

        @JvmStatic
        fun createCouponLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.widget_coupon_bg, R.color.pf_product_base_color_red)
        }

        @JvmStatic
        fun createCreditBlackCardLabel(context: Context): TextView {
            return createLabelLeftIconImpl(
                context,
                R.drawable.pf_product_black_stroke_fillet_bg,
                R.color.pf_product_discount_label_color,
                R.drawable.pf_product_blackcard_tag
            )
        }

        @JvmStatic
        fun createCreditLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_red_stroke_fillet_bg, R.color.pf_product_base_color_red)
        }

        @JvmStatic
        fun createGiveawayLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_red_stroke_fillet_bg, R.color.pf_product_base_color_red)
        }

        @JvmStatic
        fun createHeytapVipLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.widget_vip_icon, R.color.pf_product_heytap_vip_text_color)
        }

        @JvmStatic
        fun createInterestFreeLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_blue_stroke_fillet_bg, R.color.pf_product_blue_stroke)
        }

        @JvmStatic
        fun createInventoryLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_inventory_label_bg, R.color.pf_product_base_white)
        }

        @JvmStatic
        fun createLiveSellPointLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_live_sell_point_label_bg, R.color.pf_product_base_white)
        }

        /**
         * Only reorders the arguments for createNetLabelIconImpl; a labelWeight outside the
         * LABEL_WIDGET_* values gets the normal default color and full alpha.
         */
        @JvmStatic
        fun createNetResLabel(
            context: Context,
            content: String,
            iconUrl: String,
            textColor: String,
            labelWeight: Int
        ): View {
            return createNetLabelIconImpl(context, textColor, content, iconUrl, labelWeight)
        }

        @JvmStatic
        fun createNewArrivalLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_new_arrival_label_bg, R.color.pf_product_widget_label_new_text_color)
        }

        @JvmStatic
        fun createPriceCutLabel(context: Context): TextView {
            return createLabelImpl(context, R.drawable.pf_product_red_stroke_fillet_bg, R.color.pf_product_base_color_red)
        }

        /**
         * Built directly instead of through createLabelLeftIconImpl: the text color is a parsed
         * hex value, not a resource, the padding is 3dp, and the 12dp by 14dp icon is sized with
         * SizeUtils.
         */
        @JvmStatic
        fun createLogisticsLabel(context: Context): TextView {
            val tv = TextView(context)
            tv.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            tv.setPadding(SizeUtils.dp2px(3.0f), 0, SizeUtils.dp2px(3.0f), 0)
            tv.gravity = Gravity.CENTER
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f)
            tv.setTextColor(Color.parseColor("#007AFF"))
            tv.setBackgroundResource(R.drawable.pf_product_stroke_logistics_label)
            // The drawable padding is set only when the icon drawable exists, so without it the
            // text has no gap.
            ContextCompat.getDrawable(context, R.drawable.pf_product_icon_logistics_label)?.let {
                val iconWidth = SizeUtils.dp2px(12.0f)
                val iconHeight = SizeUtils.dp2px(14.0f)
                it.setBounds(0, 0, iconWidth, iconHeight)
                tv.compoundDrawablePadding = SizeUtils.dp2px(2.0f)
                tv.setCompoundDrawables(it, null, null, null)
            }
            return tv
        }

        /**
         * Default RGB used when the label has no text color; unknown weights reuse the
         * LABEL_WIDGET_NORMAL triple.
         */
        private fun createDefaultLabelRgb(labelWeight: Int): IntArray {
            return when (labelWeight) {
                LABEL_WIDGET_IMPORTANT -> intArrayOf(0xF3, 0x41, 0x41)
                LABEL_WIDGET_NORMAL -> intArrayOf(0x0, 0x0, 0x0)
                LABEL_WIDGET_SERVICE -> intArrayOf(0x0, 0x7A, 0xFF)
                else -> intArrayOf(0x0, 0x0, 0x0)
            }
        }

        /**
         * Returns an alpha from 0 to 255 for text (isTextColor true) or stroke (false); toInt
         * truncates, so 0.5f * 255 = 127.5 gives 127, and unknown weights get 255 for both.
         */
        private fun getLabelWeightAlpha(labelWeight: Int, isTextColor: Boolean): Int {
            return when (labelWeight) {
                LABEL_WIDGET_IMPORTANT -> if (isTextColor) 255 else (0.5f * 255).toInt()
                LABEL_WIDGET_NORMAL -> if (isTextColor) (0.55f * 255).toInt() else (0.3f * 255).toInt()
                LABEL_WIDGET_SERVICE -> if (isTextColor) 255 else (0.5f * 255).toInt()
                else -> 255
            }
        }
    }
}
