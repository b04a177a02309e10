/*
 * A pull-to-refresh header that drives a Lottie animation and a tip text from the refresh layout's
 * state changes. The animation is split into progress segments: dragging scrubs the first segment,
 * refreshing loops the second, and finishing plays from the current progress to the end. Tips come
 * from a swappable RefreshTipsProvider: StatefulTips maps each state to its own string, while
 * StatelessTips rotates through a list each time the state returns to None. Child views are bound
 * in onFinishInflate, so the tint setter and the state callbacks need inflation to have finished
 * first.
 */
package com.heytap.store.base.widget.refresh.header

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.oneplus.member.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import com.airbnb.lottie.model.KeyPath

import java.util.LinkedList

import kotlin.math.max

class OStoreRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RefreshHeader {
    companion object {
        /**
         * Animation file loaded by name from the app assets in onFinishInflate.
         */
        private const val ANIM_RES = "refresh_animation.json"
    }

    /**
     * 三个阶段的进度百分比
     * step1：下拉动画
     * step2：拖拽释放开始刷新
     * step3：刷新结束收起
     */
    private val steps = floatArrayOf(.15f, .67f, .773f)
    var offsetY: Int = 0
    /**
     * Bound in onFinishInflate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var animView: LottieAnimationView
    private lateinit var tipView: TextView
    lateinit var communityServiceView: TextView

    /**
     * Setting this recolors both texts and applies a SRC_ATOP color filter to every animation
     * layer, since the key path "**" matches all of them.
     */
    @ColorInt
    var tintColor: Int = 0
        set(color) {
            field = color
            tipView.setTextColor(color)
            communityServiceView.setTextColor(color)
            animView.addValueCallback(KeyPath("**"), LottieProperty.COLOR_FILTER) {
                PorterDuffColorFilter(
                        color, PorterDuff.Mode.SRC_ATOP
                )
            }
            requestLayout()
        }
    private var originMaxFrame = 0
    /**
     * Starts with localized pull-down, release and refreshing tips; the cancel and finish tips are
     * empty, so those states keep the previous text.
     */
    private var tipsProvider: RefreshTipsProvider

    init {
        val pullDownStr = context.getString(R.string.refresh_tips_pull_down_to_refresh)
        val releaseStr = context.getString(R.string.refresh_tips_release_to_refresh)
        val refreshingStr = context.getString(R.string.refresh_tips_refreshing)
        tipsProvider = StatefulTips(pullDownStr, "", releaseStr, refreshingStr, "")
    }

    /**
     * Maps a state to an animation segment: pull-down plays 0 to 0.15 once, refreshing loops 0.15
     * to 0.67, and finish plays from the current progress to 1.
     */
    private fun updateAnim(state: RefreshState) {

        when (state) {
            RefreshState.PullDownToRefresh -> {
                // Re-applies the tint at the start of each pull.
                resetTintColor()
                animView.setMinAndMaxProgress(0f, steps[0])
                animView.repeatCount = 0
            }
            RefreshState.Refreshing -> {
                animView.setMinAndMaxProgress(steps[0], steps[1])
                animView.repeatCount = ValueAnimator.INFINITE
            }
            RefreshState.RefreshFinish -> {
                // Starting from the current progress keeps the animation from jumping back when
                // refreshing ends mid-loop.
                animView.setMinAndMaxProgress(animView.progress, 1f)
                animView.repeatCount = 0
            }
            else -> { /* do nothing */
            }
        }
    }

    private fun updateTips(state: RefreshState) {
        // Blank tips are skipped, so the text already shown stays visible.
        tipsProvider.getTip(state).takeIf { it.isNotBlank() }?.let { tipView.text = it }
    }


    override fun getView(): View = this

    override fun getSpinnerStyle() = SpinnerStyle.Translate

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) = Unit

    /**
     * Only the first segment is scrubbed while moving: percent 0.5 gives progress 0.075, and
     * percent 1.0 gives 0.15.
     */
    override fun onMoving(
            isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) = with(animView) { setProgress(percent * steps[0]) }

    override fun isSupportHorizontalDrag() = false

    /** The header does not open the layout by itself: the refresh layout's own animation does. */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) = Unit

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) = Unit

    /**
     * Plays whatever segment updateAnim set last.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animView.playAnimation()
    }

    /**
     * Returns the milliseconds left until the 0.773 mark. For example, progress 0.5 with a 2000 ms
     * animation gives (0.773 - 0.5) * 2000 = 546; once progress is past the mark it returns 0.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        animView.playAnimation()
        val endProgress = max(steps[2] - animView.progress, 0f)
        return (endProgress * animView.duration).toInt()
    }

    /**
     * tintColor is assigned last because its setter touches all three views found here.
     */
    override fun onFinishInflate() = super.onFinishInflate().also {
        animView = findViewById(R.id.refresh_header_anim)
        animView.setAnimation(ANIM_RES)
        originMaxFrame = animView.maxFrame.toInt()
        tipView = findViewById(R.id.refresh_header_tip)
        communityServiceView = findViewById(R.id.refresh_header_tip_community)
        val defColor = animView.drawable
        tintColor = ContextCompat.getColor(context, R.color.refresh_default_tint_color)
    }

    /**
     * Each state change updates the animation segment first and then the tip.
     */
    override fun onStateChanged(
            refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) = updateAnim(newState).also { updateTips(newState) }

    /**
     * Colors pushed by the layout are ignored; recolor through tintColor instead.
     */
    override fun setPrimaryColors(vararg colors: Int) = Unit

    /**
     * A single-item StatelessTips returns the same tip for every state.
     */
    fun setTip(tip: String) = setTips(listOf(tip))

    /**
     * Replaces per-state tips with a rotating list.
     */
    fun setTips(tips: List<String>) {
        tipsProvider = StatelessTips(tips)
    }

    /**
     * An empty argument leaves the current text unchanged for that state.
     */
    @JvmOverloads
    fun setTips(
            pullDownToRefresh: String = "",
            pullDownCancel: String = "",
            releaseToRefresh: String = "",
            refreshing: String = "",
            refreshFinish: String = ""
    ) {
        tipsProvider = StatefulTips(
                pullDownToRefresh,
                pullDownCancel,
                releaseToRefresh,
                refreshing,
                refreshFinish
        )
    }

    /**
     * Assigning the property to itself reruns the setter, which re-applies the text colors and the
     * animation filter.
     */
    private fun resetTintColor() {
        tintColor = tintColor
    }

    interface RefreshTipsProvider {
        fun getTip(state: RefreshState): String
    }

    /**
     * Copies the list into a queue whose head is the tip currently shown.
     */
    inner class StatelessTips(tips: List<String>) : RefreshTipsProvider {
        private val queue = LinkedList<String>().also { it.addAll(tips) }

        override fun getTip(state: RefreshState): String = when (state) {
            // On None the head moves to the tail. For example, with [A, B], None returns A and
            // leaves [B, A], so the next pull shows B; an empty list gives "".
            RefreshState.None -> queue.poll()?.also { queue.offer(it) } ?: ""
            else -> queue.peek().orEmpty()
        }
    }

    inner class StatefulTips(
            private var pullDownToRefresh: String,
            private var pullDownCancel: String,
            private var releaseToRefresh: String,
            private var refreshing: String,
            private var refreshFinish: String
    ) : RefreshTipsProvider {
        /**
         * Unlisted states such as None return "", which updateTips skips.
         */
        override fun getTip(state: RefreshState): String = when (state) {
            RefreshState.PullDownToRefresh -> pullDownToRefresh
            RefreshState.PullDownCanceled -> pullDownCancel
            RefreshState.ReleaseToRefresh -> releaseToRefresh
            RefreshState.Refreshing -> refreshing
            RefreshState.RefreshFinish -> refreshFinish
            else -> ""
        }
    }
}
