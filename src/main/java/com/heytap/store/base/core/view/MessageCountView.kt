package com.heytap.store.base.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R

/**
 * The home's message icon with its unread count: the count shows on a red badge ("..." above 99),
 * the badge pops in when the count appears and [setNeedAnim] asked for it, and a click hands the
 * count to the [MessageViewCallback].
 */
class MessageCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val icon = ImageView(context).apply {
        val padding = SizeUtils.dp2px(8f)
        setPadding(padding, padding, padding, padding)
        setImageResource(R.drawable.pf_home_message_icon_dark)
    }
    private val tips = TextView(context).apply {
        gravity = Gravity.CENTER
        minWidth = SizeUtils.dp2px(14f)
        textSize = 9f
        setBackgroundColor(ContextCompat.getColor(context, R.color.pf_shop_cart_tips_bg))
        setTextColor(ContextCompat.getColor(context, R.color.pf_core_cart_tips_dark_color))
        visibility = View.GONE
    }
    private var needAnim = false
    private var callback: MessageViewCallback? = null
    var mCount: Long = 0
        private set

    init {
        val size = SizeUtils.dp2px(40f)
        addView(icon, LayoutParams(size, size))
        addView(tips, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        icon.setOnClickListener { callback?.onClick(mCount) }
    }

    fun setNeedAnim(needAnim: Boolean) {
        this.needAnim = needAnim
    }

    fun setCallback(callback: MessageViewCallback?) {
        this.callback = callback
    }

    /** Shows [count] unread messages; 0 hides the badge. */
    fun setData(count: Long) {
        val appeared = mCount == 0L && count > 0
        mCount = count
        if (count <= 0) {
            tips.visibility = View.GONE
            return
        }
        tips.text = if (count > 99) "..." else count.toString()
        tips.visibility = View.VISIBLE
        if (appeared && needAnim) {
            tips.scaleX = 0f
            tips.scaleY = 0f
            tips.animate().scaleX(1f).scaleY(1f).setDuration(300).start()
        }
    }

    /** The light icon over a dark or themed bar, the dark one otherwise. */
    fun updateMessageView(isLightStyle: Boolean) {
        icon.setImageResource(if (isLightStyle) R.drawable.pf_home_message_icon_light else R.drawable.pf_home_message_icon_dark)
    }

    /** Stops a running badge animation and leaves the badge at its full size. */
    fun resetAnim() {
        tips.animate().cancel()
        tips.scaleX = 1f
        tips.scaleY = 1f
    }
}
