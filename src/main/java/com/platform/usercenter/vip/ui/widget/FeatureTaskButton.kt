/*
 * Shows one of two stacked buttons, a light one and a normal one, with a given text, and hides the
 * other. Clicks on either button are forwarded to a single listener that callers register through
 * setOnClickListener. autoClick fires a click on whichever button is currently visible. The
 * binding is created once in init and reused by every later call.
 */
package com.platform.usercenter.vip.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.oneplus.member.R
import com.platform.usercenter.vip.databinding.UcvipPortalFeatureTaskItemButtonBinding

class FeatureTaskButton @JvmOverloads constructor(
    mContext: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(mContext, attributeSet, defStyleAttr) {

    enum class State {
        LIGHT,
        NORMAL
    }

    private val onClickListener: OnClickListener
    private var listener: OnClickListener? = null
    private var buttonBinding: UcvipPortalFeatureTaskItemButtonBinding? = null

    init {
        // The wrapper reads listener at click time, so a listener set after construction still
        // receives clicks from both buttons.
        onClickListener = OnClickListener { v -> listener?.onClick(v) }
        LayoutInflater.from(mContext).inflate(R.layout.ucvip_portal_feature_task_item_button, this, true)
        UcvipPortalFeatureTaskItemButtonBinding.bind(this).apply {
            btnLight.setOnClickListener(onClickListener)
            btnNormal.setOnClickListener(onClickListener)
        }.also { this.buttonBinding = it }
    }

    private fun setTextInner(
        binding: UcvipPortalFeatureTaskItemButtonBinding, text: String?, state: State,
    ) {
        val lightBtn = binding.btnLight
        val normalBtn = binding.btnNormal
        // After this branch exactly one button is visible and the other is GONE; only the visible
        // one receives the text.
        if (state == State.LIGHT) {
            normalBtn.visibility = View.GONE
            lightBtn.visibility = View.VISIBLE
            lightBtn.text = text
        } else {
            normalBtn.visibility = View.VISIBLE
            lightBtn.visibility = View.GONE
            normalBtn.text = text
        }

    }

    fun setText(text: String?, state: State) {
        // Null or empty text returns early, so the requested state is ignored too and both buttons
        // keep their current visibility and text.
        if (text.isNullOrEmpty()) return
        this.buttonBinding?.also {
            setTextInner(it, text, state)
        }
    }

    fun autoClick() {
        this.buttonBinding?.also {
            val lightBtn = it.btnLight
            val normalBtn = it.btnNormal
            lightBtn ?: return
            normalBtn ?: return
            // The normal button is checked first; if neither button is visible, no click is
            // performed.
            if (normalBtn.isVisible) {
                normalBtn.performClick()
            } else if (lightBtn.isVisible) {
                lightBtn.performClick()
            }
        }
    }

    /**
     * The listener is stored rather than attached to the frame, so it fires only through the two
     * inner buttons and never for a tap on the frame itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }
}
