/*
 * Shows a RedDotManager node's count as a small white text on a rounded red background, observing
 * the node through the lifecycle owner given to bindNode, and hides itself whenever the count is
 * 0.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import com.platform.usercenter.reddot.RedDotManager

/** A red dot bound to a RedDotManager node: shows the node's count, hidden at 0. */
class RedDotView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    var nodeId: String? = null
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        textSize = 10f
        background = GradientDrawable().apply { cornerRadius = 100f; setColor(0xFFE53935.toInt()) }
        visibility = GONE
    }

    fun bindNode(nodeId: String, owner: LifecycleOwner) {
        this.nodeId = nodeId
        // A missing node, info or count counts as 0; counts above 99 show as "99+", so 150 shows
        // "99+" while 7 shows "7".
        RedDotManager.getInstance().register(nodeId).observe(owner) { node -> val count = node?.redDotInfo?.count ?: 0
            text = if (count > 99) "99+" else count.toString()
            visibility = if (count > 0) VISIBLE else GONE
        }
    }
}
