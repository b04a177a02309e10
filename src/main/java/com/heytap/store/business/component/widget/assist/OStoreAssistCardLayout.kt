package com.heytap.store.business.component.widget.assist

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * One assist card: picture, title and subtitle. The row narrows the cards that are not first; the texts fade
 * with the card's width, so a narrow card shows its picture alone.
 */
class OStoreAssistCardLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), IAssistScrollView {
    /** The card's place in the endless row. */
    private var cardPosition = 0

    fun setPosition(position: Int) {
        cardPosition = position
    }

    fun setData(data: OStoreAssistCardEntity) {
        findViewById<TextView>(R.id.c_card_title).text = data.title
        findViewById<TextView>(R.id.c_card_subtitle).text = data.secondTitle
        val img = findViewById<ImageView>(R.id.c_card_img)
        img.setImageDrawable(null)
        data.pic?.takeIf { it.isNotEmpty() }?.let { ImageLoader.load(it, img) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onScrollChange(0)
    }

    override fun onScrollChange(dx: Int) {
        val min = getAssistCardWidthChangeValue(70f, context)
        val max = getAssistCardWidthChangeValue(168f, context)
        val width = layoutParams?.width?.takeIf { it > 0 } ?: this.width
        val alpha = if (max <= min) 1f else ((width - min).toFloat() / (max - min)).coerceIn(0f, 1f)
        findViewById<TextView>(R.id.c_card_title).alpha = alpha
        findViewById<TextView>(R.id.c_card_subtitle).alpha = alpha
    }
}
