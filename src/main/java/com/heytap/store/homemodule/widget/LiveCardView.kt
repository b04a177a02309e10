/*
 * Renders a live-stream card from a HomeItemDetail: a background image, the title, a live-status
 * badge and up to two rounded images taken from the first special detail's business details.
 * setContent is the only entry point and decides every view's visibility on each call. The child
 * views and the corner radius are resolved lazily on first use, so the views with these ids must
 * already be in the hierarchy when setContent first runs.
 */
package com.heytap.store.homemodule.widget

import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.homemodule.data.BusinessDetail
import com.heytap.store.homemodule.data.HomeItemDetail
import com.oneplus.member.R

class LiveCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Status value that marks the card as currently live; compared against cardSpecialInfo.status.
     */
    private val LIVE_STATUS_LIVING = 1

    private val titleTv: TextView
            by lazy { findViewById(R.id.live_card_title) }

    private val liveStatusLayout: LinearLayout
            by lazy { findViewById(R.id.live_card_status_anim) }

    private val profileImg: LoadImageView
            by lazy { findViewById(R.id.live_card_profile_img) }

    private val productImg: LoadImageView
            by lazy { findViewById(R.id.live_card_product_img) }

    private val cardBg: LoadImageView
            by lazy { findViewById(R.id.live_card_default_view) }

    /**
     * Read once and shared by the outline providers of both images.
     */
    private val radius: Float by lazy {
        context.resources.getDimensionPixelSize(R.dimen.pf_home_card_round_corner).toFloat()
    }

    /**
     * When there are no business details, liveUrl is used as the background. titleBlack forces the
     * light title colour.
     */
    fun setContent(item: HomeItemDetail?, liveUrl: String = "", titleBlack: Boolean = false) {
        val businessDetails: List<BusinessDetail>? =
            item?.cardSpecialInfo?.cardSpecialDetails?.getOrNull(0)?.businessDetails
        // On a null item, a missing first detail or an empty list, only the background is set,
        // then the method returns. Title, badge and images keep whatever they showed before.
        if (businessDetails.isNullOrEmpty()) {
            cardBg.setImageResource(liveUrl)
            cardBg.visibility = View.VISIBLE
            return
        } else {
            cardBg.visibility = View.VISIBLE
        }

        // businessDetails is only non-empty when item is present
        if (item!!.backgroundPicJson.isNotEmpty()) {
            cardBg.setImageResource(item.backgroundPicJson)
        } else if (item.backgroundPic.isNotEmpty()) {
            cardBg.setImageResource(item.backgroundPic)
        } else {
            cardBg.visibility = View.GONE
        }

        titleTv.text = item.title

        // Example: with both background fields empty and titleBlack false, the background is GONE,
        // so the regular title colour is used.
        if (titleBlack || cardBg.visibility == View.VISIBLE) {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.pf_home_card_title_text_light_color))
        } else {
            titleTv.setTextColor(ContextCompat.getColor(context, R.color.pf_home_card_title_text_color))
        }

        // The badge shows only when status equals LIVE_STATUS_LIVING. A fresh rounded drawable is
        // built on each such call.
        liveStatusLayout.visibility = if (item.cardSpecialInfo?.status == LIVE_STATUS_LIVING) {
            liveStatusLayout.background = GradientDrawable().apply {
                setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.pf_home_one_half_card_des_bg_color
                    )
                )
                cornerRadius = resources.getDimension(R.dimen.pf_home_base_item_radius)
            }
            View.VISIBLE
        } else {
            liveStatusLayout.background = null
            View.GONE
        }

        // Index 0 feeds the profile image and index 1 the product image. With a one-element list,
        // getOrNull(1) is null, so the product image is hidden.
        if (businessDetails.getOrNull(0)?.url.isNullOrEmpty()) {
            profileImg.visibility = View.GONE
        } else {
            // Clips the image to a rounded rectangle of the view's current size. clipToOutline is
            // enabled inside getOutline itself.
            profileImg.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        outline?.setRoundRect(0, 0, it.width, it.height, radius)
                        it.clipToOutline = true
                    }
                }
            }
            profileImg.visibility = View.VISIBLE
            profileImg.setImageResource(businessDetails[0].url)
        }

        if (businessDetails.getOrNull(1)?.url.isNullOrEmpty()) {
            productImg.visibility = View.GONE
        } else {
            productImg.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.let {
                        outline?.setRoundRect(0, 0, it.width, it.height, radius)
                        it.clipToOutline = true
                    }
                }
            }
            productImg.visibility = View.VISIBLE
            productImg.setImageResource(businessDetails[1].url)
        }
    }
}
