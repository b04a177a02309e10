/*
 * Places a bubble and its arrow above one bottom tab and animates it in and out, keeping all state
 * in a singleton. bindView supplies the bubble and arrow views, and registerGetTabLocationCallBack
 * supplies tab positions. initLayouts should run before show, since it sets the margins and
 * collapses the bubble's parent to scale 0. show grows the parent from the arrow, sets isShow and
 * starts a countdown whose finish calls hide with the caller's callback. hide shrinks and fades
 * the parent, then clears isShow after the 300 ms animation; jumpTab and onPause hide without a
 * callback.
 */
package com.heytap.store.homemodule.helper

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.nearx.uikit.utils.NearDisplayUtil
import com.heytap.store.base.core.util.CountDownTimerUtil
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.homeservice.IMainBottomTabLocationGetter
import com.oneplus.member.R

/**
 * Time in milliseconds (20 s) that a shown bubble waits before hiding itself.
 */
const val BUBBLE_DELETE_REMAIN_TIME = 20L * 1000

@SuppressLint("StaticFieldLeak")
object BubbleJumpTabViewAnimationHelper {
    private var mContentView: View? = null
    private var cursorView: View? = null

    private var mMainTabGetter: IMainBottomTabLocationGetter? = null

    /**
     * Tab the layout was last computed for; -1 means none, so onConfigurationChanged skips
     * relayout.
     */
    private var currentShowIndex = -1
    /**
     * show ignores calls while this is true and hide ignores calls while it is false.
     */
    private var isShow = false

    private var countDownTimerUtil: CountDownTimerUtil? = null
    fun bindView(view: View?) {
        mContentView = view?.findViewById<View>(R.id.cl_bubble_content)
        cursorView = view?.findViewById<View>(R.id.img_bubble_index)
    }

    fun hide(callback: (() -> Unit)? = null) {
        if (!isShow) {
            return
        }
        countDownTimerUtil?.cancel()

        (mContentView?.parent as? ViewGroup)?.let { parent ->
            val animatorSet = AnimatorSet()

            // The pivot sits at the arrow's start margin and the parent's bottom edge, so the
            // bubble shrinks toward the arrow.
            val pivotX =
                (cursorView?.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart ?: 0
            val pivotY = (mContentView?.parent as? ViewGroup)?.height ?: 0
            parent.pivotX = pivotX.toFloat()
            parent.pivotY = pivotY.toFloat()

            val scalXAnim = ObjectAnimator.ofFloat(parent, "scaleX", 1f, 1.05f, 0.8f)
            val scaleYAnim = ObjectAnimator.ofFloat(parent, "scaleY", 1f, 1.05f, 0.8f)
            val alphaAnim = ObjectAnimator.ofFloat(parent, "alpha", 1f, 0f)
            animatorSet.playTogether(scalXAnim, scaleYAnim, alphaAnim)
            animatorSet.duration = 300L
            animatorSet.start()
            // Runs after the 300 ms animation; until then isShow stays true, so show cannot start
            // over a hide in progress.
            postDelayed(300) {
                callback?.invoke()
                isShow = false
            }
        }
    }

    /**
     * 根据底部 tab 的位置布局气泡及其箭头
     */
    fun initLayouts(currentIndex: Int) {
        if (mContentView == null || cursorView == null) {
            currentShowIndex = -1
            return
        }

        this.currentShowIndex = currentIndex

        //箭头指向的X
        val cursorX =
            (mMainTabGetter?.getBottomTabLocationX(currentIndex) ?: 0) + ((mMainTabGetter?.getBottomTabWidth(
                currentIndex
            ) ?: 0) - DisplayUtil.dip2px(18f)) / 2
        //屏幕宽度
        val screenWidth = DisplayUtil.getScreenWidth(mContentView!!.context)
        //气泡宽度
        val bubbleWidth = DisplayUtil.dip2px(240f)

        val windowType = NearDisplayUtil.getWindowType(mContentView!!.context)
        // For tabs 1 to 3, the mode depends on whether the span from tab 1's start to tab 3's end
        // is wider than the bubble. For other tabs, it follows a large or medium window type.
        val isStartInPad = if (currentIndex in 1..3) {
            val tabOneX = mMainTabGetter?.getBottomTabLocationX(1) ?: 0
            val tabThreeX = mMainTabGetter?.getBottomTabLocationX(3) ?: 0
            tabThreeX - tabOneX + (mMainTabGetter?.getBottomTabWidth(3) ?: 0) > bubbleWidth
        } else {
            windowType == NearDisplayUtil.WINDOW_LARGE || windowType == NearDisplayUtil.WINDOW_MEDIUM
        }

        val leftRightMargin = DisplayUtil.dip2px(40f)
        val leftRightPadding = DisplayUtil.dip2px(44f)

        (cursorView?.layoutParams as ConstraintLayout.LayoutParams).let {
            it.marginStart = cursorX
            cursorView?.layoutParams = it
        }

        val contentLayoutParams = mContentView?.layoutParams as ConstraintLayout.LayoutParams
        if (!isStartInPad) {
            // Index 0 puts the arrow leftRightMargin inside the bubble's start edge. Index 4 ends
            // the bubble leftRightPadding past the arrow: cursorX 900, bubble 720 and padding 132
            // give a start of 312 and an end of 1032. Other indices centre the bubble on the
            // screen.
            contentLayoutParams.marginStart = when (currentIndex) {
                0 -> {
                    cursorX - leftRightMargin
                }
                4 -> {
                    cursorX - (bubbleWidth - leftRightPadding)
                }
                else -> {
                    (screenWidth - bubbleWidth) / 2
                }
            }
        } else {
            // In this layout, tabs 3 and 4 align at the end and tabs 0 and 1 at the start; tab 2
            // is centred.
            contentLayoutParams.marginStart = when (currentIndex) {
                3, 4 -> {
                    cursorX - (bubbleWidth - leftRightPadding)
                }
                0, 1 -> {
                    cursorX - leftRightMargin
                }
                else -> {
                    (screenWidth - bubbleWidth) / 2
                }
            }
        }
        contentLayoutParams.width = bubbleWidth

        mContentView?.layoutParams = contentLayoutParams

        (mContentView?.parent as? ViewGroup)?.apply {
            scaleX = 0f
            scaleY = 0f
        }
    }

    fun jumpTab(index: Int) {
        mMainTabGetter?.onJumpToNewTab(index)
        hide()
    }

    /**
     * Screen width and tab positions may change, so the margins are recomputed for the tab last
     * laid out.
     */
    fun onConfigurationChanged() {
        if (currentShowIndex != -1) {
            initLayouts(currentShowIndex)
        }
    }

    fun onPause() {
        if (isShow) {
            countDownTimerUtil?.cancel()
            hide()
        }
    }

    fun recycle() {
        mContentView = null
        cursorView = null
        mMainTabGetter = null
        countDownTimerUtil = null
    }

    fun show(callback: () -> Unit) {
        if (isShow) return
        (mContentView?.parent as? ViewGroup)?.let { parent ->
            val animatorSet = AnimatorSet()

            val pivotX =
                (cursorView?.layoutParams as? ConstraintLayout.LayoutParams)?.marginStart ?: 0
            val pivotY = (mContentView?.parent as? ViewGroup)?.height ?: 0
            parent.pivotX = pivotX.toFloat()
            parent.pivotY = pivotY.toFloat()

            // AnimatorSet's duration applies to every child, so the alpha animation also runs for
            // 300 ms despite its own 100 ms.
            val scalXAnim = ObjectAnimator.ofFloat(parent, "scaleX", 0.8f, 1.1f, 1f)
            val scaleYAnim = ObjectAnimator.ofFloat(parent, "scaleY", 0.8f, 1.1f, 1f)
            val alphaAnim = ObjectAnimator.ofFloat(parent, "alpha", 0f, 1f).apply {
                duration = 100L
            }
            animatorSet.playTogether(scalXAnim, scaleYAnim, alphaAnim)
            animatorSet.duration = 300L
            animatorSet.start()
            isShow = true

            // Ticks are ignored; only the finish matters, which hides the bubble with the callback
            // passed to show.
            val tempCountDownTimerUtil = CountDownTimerUtil(BUBBLE_DELETE_REMAIN_TIME,
                1000, object : CountDownTimerUtil.OnCounterDownListener {
                    override fun onFinishCallBack() {
                        hide(callback)
                    }

                    override fun onTickCallBack() {}

                    override fun onTickCallBack(millisUntilFinished: Long?) {}
                })
            countDownTimerUtil = tempCountDownTimerUtil
            tempCountDownTimerUtil.start()
        }
    }

    fun getIndexByTabName(tabName: String?): Int {
        if (tabName == null) return -1
        // Also -1 when no tab getter is registered.
        return mMainTabGetter?.getTabIndexByName(tabName) ?: -1
    }

    fun registerGetTabLocationCallBack(mainTabGetter: IMainBottomTabLocationGetter?) {
        mMainTabGetter = mainTabGetter
    }
}
