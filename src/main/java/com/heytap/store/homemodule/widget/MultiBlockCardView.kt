/*
 * Inflates its layout into itself, sets the card background and looks up the title, subtitle and
 * picture views once. setContent then binds an item's title, secondTitle and pic, and it may be
 * called again to rebind the card.
 */
package com.heytap.store.homemodule.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * One card of the mixed block (module 836): title, subtitle and picture of an item.
 */
class MultiBlockCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val title: TextView
    private val subTitle: TextView
    private val image: ImageView

    init {
        // Inflation must come before the findViewById calls, or they find nothing and the non-null
        // fields fail.
        LayoutInflater.from(context).inflate(R.layout.pf_home_multi_block_card_view, this, true)
        setBackgroundResource(R.drawable.pf_home_card_bg)
        title = findViewById(R.id.multi_block_title)
        subTitle = findViewById(R.id.multi_block_sub_title)
        image = findViewById(R.id.multi_block_image)
    }

    fun setContent(detail: HomeItemDetail) {
        title.text = detail.title
        subTitle.text = detail.secondTitle
        ImageLoader.load(detail.pic).into(image)
    }
}
