/*
 * Shows a small pill-shaped tag made of an icon and one line of text, with the text cut to fit
 * 72dp. The view starts hidden. setAdvertInfo either fills and shows it from a
 * HeaderAdvertPendantInfo or, when given null, hides it and removes its click listener. Text
 * trimming measures with a lazily built TextPaint at 11sp. Each click passes a fixed code to
 * mClickAction, so the host must assign mClickAction to react to taps.
 */
package com.heytap.store.business.component.view

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData

import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.widget.font.OppoFont
import com.heytap.store.base.widget.font.OppoFontUtils
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetCardPendantLayoutBinding
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class OStoreCardPendantView : LinearLayout, IOStoreView<PfHeytapBusinessWidgetCardPendantLayoutBinding> {

    var mBinding: PfHeytapBusinessWidgetCardPendantLayoutBinding? = null

    /**
     * Assigned by the host. It gets the code 4 on each click while the view is shown. If it is
     * null, clicks do nothing.
     */
    var mClickAction: ((Int) -> Unit)? = null

    val imgUrl = MutableLiveData<String>()
    val content = MutableLiveData<String>()

    /**
     * Property initializers such as mediaTypeface run before this body, so the typeface already
     * exists when it is applied to the content text.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        mBinding = PfHeytapBusinessWidgetCardPendantLayoutBinding.inflate(LayoutInflater.from(context), this)
        isClickable = true
        orientation = HORIZONTAL
        visibility = GONE
        background = context.resources.getDrawable(R.drawable.pf_heytap_business_widget_card_pendant_bg)
        setPadding(
            DisplayUtil.dip2px(6f),
            DisplayUtil.dip2px(3f),
            DisplayUtil.dip2px(8f),
            DisplayUtil.dip2px(3f)
        )
        findViewById<TextView>(R.id.card_pendant_content)?.typeface = mediaTypeface
        isForceDarkAllowed = false
    }

    private val mediaTypeface = OppoFontUtils.getFont(
        context,
        OppoFont.SANS_TEXT_MEDIUM_500
    )

    private val textPaint by lazy {
        TextPaint()
    }

    private val maxTextWidth by lazy {
        DisplayUtil.dip2px(72f)
    }

    override fun getViewBinding(): PfHeytapBusinessWidgetCardPendantLayoutBinding? {
        return mBinding
    }

    private fun hideView() {
        visibility = GONE
        setOnClickListener(null)
    }

    // Returns the longest prefix of the text that fits within maxTextWidth.
    private fun measureText(text: String?): String {
        if (text.isNullOrEmpty()) {
            return ""
        }
        // The size must match the label's 11sp, or the measured widths would differ from the drawn
        // text.
        textPaint.textSize = DisplayUtil.sp2px(context, 11f).toFloat()
        // endIndex is one past the prefix being tested. Example: if "ab" fits and "abc" does not,
        // endIndex stops at 3 and "ab" is returned. If every prefix fits, endIndex reaches length
        // + 1 and the whole text comes back. If the first character alone is too wide, the result
        // is empty.
        var endIndex = 1
        for (index in text.indices) {
            if (textPaint
                    .measureText(
                        text.substring(
                            0,
                            endIndex
                        )
                    ) < maxTextWidth
            ) {
                endIndex++
            } else {
                break
            }
        }
        return text.substring(0, endIndex - 1)
    }

    fun setAdvertInfo(info: HeaderAdvertPendantInfo?, title: String = "", subtitle: String = "", listener: IOStoreCompentBindListener? = null) {
        // Non-null info shows and fills the view; null falls through to hideView.
        info?.run {
            visibility = VISIBLE
            listener?.onBindView(this@OStoreCardPendantView, 1, 0, 0L)
            mBinding?.cardPendantImage?.apply {
                // A missing icon URL is passed as an empty string.
                ImageLoader.load(pendantIcon ?: "", this)
            }
            mBinding?.cardPendantContent?.apply {
                text = measureText(pendantText)
            }
            setOnClickListener {
                mClickAction?.invoke(4)
            }
        } ?: hideView()
    }
}
