/*
 * Resizes cards by their left edge and drives an auto-advancing carousel. After each layout,
 * changeViewStatus snaps visible cards to full width at left 0, or to the narrow width once left
 * reaches maxWidth. During scrolling, changeViewStatusScroll passes dx to changeViewWidth, which
 * grows or shrinks each visible card and forwards dx to cards implementing IAssistScrollView. View
 * tags tag_offset and tag_min_width carry each card's progress between calls. Scroll-state changes
 * run the carousel: idle schedules a step after 3 seconds, any other state cancels it, and each
 * step's own scroll settling back to idle schedules the next one.
 */
package com.heytap.store.business.component.widget.assist

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import java.lang.ref.WeakReference

/**
 * 计算每一个view 的位置 返回 正确值
 */
class AssistLinearLayoutManager @JvmOverloads constructor(val context: Context, @RecyclerView.Orientation orientation: Int,reverseLayout: Boolean = false) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    var isCanScroll = true
    private val loopDelay = 3000L//轮播间隔时间
    /**
     * True while a carousel step is pending, so startLoop cannot post a second one; stopLoop and
     * the runnable itself clear it.
     */
    private var isLoop = false//是否循环
    /**
     * Mirrors whether the scroll state is non-idle; reset and the runnable read it so they do not
     * scroll while the list is already moving.
     */
    private var isScroll = false//是否滚动中
    /**
     * Full card width, which is the design's 168 scaled by available width / 304; for example, an
     * available width of 608 gives 336.
     */
    val maxWidth = getWidthForValue(168f)
    /**
     * Narrow card width, scaled the same way; an available width of 608 gives 140.
     */
    val minWidth = getWidthForValue(70f)
    /**
     * Set in onAttachedToWindow, so startLoop, stopLoop and reset do nothing before the list is
     * attached.
     */
    private var mRecyclerView: RecyclerView? = null
    private val loopTaskRunnable = TaskRunnable(this)
    /**
     * First visible position seen by the previous changeViewStatusScroll call; it starts at -1, so
     * the first call always counts as a change.
     */
    private var mFirstVisiblePos = -1
    /**
     * Largest left offset still handled by the on-screen branch of changeViewWidth, scaled from
     * 308.
     */
    var offsetMax = getWidthForValue(308f)


    /**
     * 根据每一个item的left设置宽度
     */
    private fun changeViewStatus(firstLinearManager: AssistLinearLayoutManager) {
        // With zero or one item, no card is resized.
        if (firstLinearManager.itemCount <= 1)
            return

        val firstVisibleItemPosition = firstLinearManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = firstLinearManager.findLastVisibleItemPosition()

        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
            val view =
                firstLinearManager.findViewByPosition(index)
            val left = view?.left
            //设置宽度
            if (left != null) {
                val layoutParams = view?.layoutParams
                if (layoutParams != null) {
                    // Only two cases are snapped: the card resting at left 0 gets maxWidth, and
                    // cards at or beyond maxWidth get minWidth; cards in between are left to the
                    // scroll pass.
                    if (left == 0) {
                        // Widths are only written when they differ, because setting layoutParams
                        // requests another layout and this runs from onLayoutCompleted.
                        if (layoutParams.width != maxWidth) {
                            layoutParams.width = maxWidth
                            view?.layoutParams = layoutParams
                            LogUtils.d(
                                "changeViewStatus",
                                "position:$index,----leftOffset为0设置宽度" + layoutParams.width
                            )
                        }
                    } else if (left >= maxWidth) {
                        if (layoutParams.width != minWidth) {
                            layoutParams.width = minWidth
                            view?.layoutParams = layoutParams
                            LogUtils.d(
                                "changeViewStatus",
                                "position:$index,----leftOffset为$left" + "设置宽度" + layoutParams.width
                            )
                        }
                    }
                }
            }
        }

    }

    /**
     * 自定义左侧view实时变宽 从偏移大于0开始动态跟随偏移逐渐变宽，直到左侧view等于maxWidth
     */
    private fun changeViewWidth(
        view: View,
        index: Int,
        maxWidth: Int,
        minWidth: Int,
        dx: Int,
        firstViewLeft: Int,
        isFirstView: Boolean,
        isRightSlide: Boolean
    ) {
        // The left edge is taken relative to the RecyclerView, so negative values mean the card is
        // partly past the start edge.
        val leftOffset = view.left

        // There are three cases: left between 0 and offsetMax, left negative while dx is negative,
        // and everything else, which only records the offset.
        if (leftOffset in 0..offsetMax) {
            if (leftOffset <= maxWidth) {
                // Width falls linearly from maxWidth at left 0 to minWidth at left maxWidth; with
                // 168 and 70, a left of 84 gives 168 - 98*84/168 = 119.
                val paramsWidth = maxWidth - (maxWidth - minWidth) * leftOffset / maxWidth
                LogUtils.d(
                    "changeLeft",
                    "index:" + index + ",leftOffset:" + leftOffset + ",maxWidth:" + maxWidth + ",minWidth:" + minWidth + "--当前view的宽度:" + view.width + "," + "改变后的width:" + paramsWidth + ",firstViewLeft:" + firstViewLeft + ",isFirstView:" + isFirstView
                )
                //change later width
                val layoutParams = view.layoutParams
                if (layoutParams != null) {
                    //由于有弹性 这里没有设置当左边view的left在第一个的时候 所以只需要判断是否为第一个view
                    if (!isFirstView) {
                        // Non-leading cards are only resized while the first visible card is away
                        // from its resting left of 0.
                        if (firstViewLeft != 0
                            && layoutParams.width != paramsWidth
                        ) {
                            layoutParams.width = paramsWidth
                            view.layoutParams = layoutParams
                            LogUtils.d("changeLeft", "index:$index---设置了宽度：$paramsWidth")
                        }
                    } else {
                        if (layoutParams.width != paramsWidth) {
                            layoutParams.width = paramsWidth
                            view.layoutParams = layoutParams
                            LogUtils.d("changeLeft", "index:$index---设置了宽度：$paramsWidth")
                        }
                    }
                }
            }
            // tag_offset keeps the largest |left| seen, seeded with the view width; the
            // negative-left branch later uses it as maxOffset.
            val saveOffset = view.getTag(R.id.tag_offset) as? Int
            view.setTag(R.id.tag_offset, (saveOffset ?: view.width).coerceAtLeast(Math.abs(leftOffset)))
        } else if (leftOffset < 0 && dx < 0) {//图片本身即为最小距离，不需要在向左滑动出现内容
            // A card already at full width only records its offset.
            if (view.width == maxWidth) {
                val saveOffset = view.getTag(R.id.tag_offset) as? Int
                view.setTag(R.id.tag_offset, (saveOffset ?: view.width).coerceAtLeast(Math.abs(leftOffset)))
            } else {
                val saveOffset = view.getTag(R.id.tag_offset) as? Int ?: view.width
                val lastOffset = view.getTag(R.id.tag_offset) as? Int
                // This flag is true when the first visible position changed since the last call.
                // The card jumps to full width, laid out entirely past the start edge, and the
                // method returns before onScrollChange.
                if (isRightSlide) {//右滑时
                    LogUtils.d(
                        "右滑",
                        "index:" + index + ",最大偏移量小于最大滑动距离"
                    )
                    view.layout(-maxWidth, view.top, view.right, view.bottom)
                    val layoutParams = view.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = maxWidth
                        view.layoutParams = layoutParams
                    }
                    return
                } else {
                    var saveOffset = saveOffset
                    // The saved offset is capped at the current width, so the growth range never
                    // exceeds the card itself.
                    if (Math.abs(saveOffset) > view.width) {
                        saveOffset = view.width
                    }
                    val currentOffset = Math.abs(leftOffset)
                    // Because currentOffset is above 0 here, maxOffset is at least currentOffset,
                    // and the division below never divides by zero.
                    val maxOffset = saveOffset.coerceAtLeast(currentOffset)
                    view.setTag(R.id.tag_offset, maxOffset)
                    // tag_min_width remembers the narrowest width seen, which serves as the
                    // starting point of the growth.
                    val viewMinWidth =
                        ((view.getTag(R.id.tag_min_width) as? Int)
                            ?: view.width).coerceAtMost(view.width)
                    view.setTag(R.id.tag_min_width, viewMinWidth)
                    val distanceWidth = maxWidth - viewMinWidth
                    // percent is 0 at the deepest offset reached and rises toward 100 as the card
                    // returns toward left 0.
                    val percent = 100 - ((currentOffset * 100) / maxOffset)
                    // Example: with viewMinWidth 70, maxWidth 168, maxOffset 70 and currentOffset
                    // 35, percent is 50 and the width is 70 + 98*50/100 = 119.
                    var paramsWidth = viewMinWidth + distanceWidth * percent / 100
                    if (paramsWidth > maxWidth) paramsWidth = maxWidth
                    LogUtils.d(
                        "ceshi",
                        "第" + index + "个" + "saveOffset:" + saveOffset + "--currentOffset：" + currentOffset + "--maxOffset:" + maxOffset + "--viewMinWidth:" + viewMinWidth + "--distanceWidth:" + distanceWidth + "--percent:" + percent + "--paramsWidth:" + paramsWidth
                    )
                    val layoutParams =
                        view.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = paramsWidth
                        view.layoutParams = layoutParams
                    }
                }
            }
        } else {
            // Cards beyond offsetMax, or past the start edge while dx is not negative, only update
            // tag_offset.
            val saveOffset = view.getTag(R.id.tag_offset) as? Int
            view.setTag(R.id.tag_offset, (saveOffset ?: view.width).coerceAtLeast(Math.abs(leftOffset)))
        }

        //设置动画
        (view as? IAssistScrollView)?.onScrollChange(dx)
    }

    /**
     * 主动调用
     */
    fun changeViewStatusScroll(dx: Int) {
        val firstVisibleItemPosition = findFirstVisibleItemPosition()
        val lastVisibleItemPosition = findLastVisibleItemPosition()
        // True when the first visible position is unchanged; it is passed inverted, so
        // changeViewWidth receives true only when the position changed.
        val isRightSlide = firstVisibleItemPosition == mFirstVisiblePos
        mFirstVisiblePos = firstVisibleItemPosition
        for (index in firstVisibleItemPosition..lastVisibleItemPosition) {
            val view = findViewByPosition(index)
            // The first view's left decides whether non-leading cards may resize in
            // changeViewWidth.
            val firstView = findViewByPosition(firstVisibleItemPosition)
            // Positions without a laid-out view are skipped.
            if (view != null && firstView != null) {
                changeViewWidth(
                    view,
                    index,
                    maxWidth,
                    minWidth,
                    dx,
                    firstView.left,
                    index == firstVisibleItemPosition,
                    !isRightSlide
                )
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // The stored RecyclerView is where carousel steps and reset are posted.
        this.mRecyclerView = view
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        try {
            super.onLayoutCompleted(state)
            // After every layout pass, visible widths are snapped; any exception here or in the
            // layout is caught and dropped.
            changeViewStatus(this)
        } catch (e: Exception) {
        }
    }

    /**
     * 松手后设置滚动
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Going idle schedules the next carousel step.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            startLoop()
            isScroll = false
        } else {
            // Dragging or settling cancels any pending step.
            isScroll = true
            stopLoop()
        }
    }

    /**
     * 开始轮播
     */
    fun startLoop() {
        // The guard prevents a second pending step while one is already posted.
        if (isLoop) {
            return
        }
        isLoop = true
        // The step runs after loopDelay, which is 3000 ms.
        mRecyclerView?.postDelayed(loopTaskRunnable, loopDelay)
    }

    /**
     * 暂停轮播
     */
    fun stopLoop() {
        isLoop = false
        // Removes a pending step; a step that has already started its scroll is not stopped.
        mRecyclerView?.removeCallbacks(loopTaskRunnable)
    }

    override fun canScrollHorizontally(): Boolean {
        return super.canScrollHorizontally()
    }

    /**
     * This is called while the properties are being initialised, using the constructor's context.
     */
    private fun getWidthForValue(value: Float): Int {
        return getAssistCardWidthChangeValue(value, context)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            // Exceptions thrown during child layout are caught and ignored.
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
        }
    }

    override fun onMeasure(
        recycler: RecyclerView.Recycler,
        state: RecyclerView.State,
        widthSpec: Int,
        heightSpec: Int
    ) {
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }

    /**
     * reset
     */
    fun reset() {
        // Posts a 1px horizontal scroll with zero duration, which is skipped if a scroll is in
        // progress when it runs.
        mRecyclerView?.post {
            if (!isScroll)
                mRecyclerView?.smoothScrollBy(1, 0, null, 0)
        }
    }

    /**
     * 自动滚动Runnable
     */
    private class TaskRunnable(limitScrollRecyclerViewLayoutManager: AssistLinearLayoutManager) :
        Runnable {
        /**
         * The weak reference means a pending runnable does not keep the layout manager reachable.
         */
        var mReference: WeakReference<AssistLinearLayoutManager> =
            WeakReference(limitScrollRecyclerViewLayoutManager)
        private val loopScrollTime = 500

        override fun run() {
            val recyclerViewLayoutManager = mReference.get()
            // Clearing isLoop lets the next idle state schedule another step.
            recyclerViewLayoutManager?.isLoop = false
            // A single item does not auto-scroll.
            if (recyclerViewLayoutManager != null && recyclerViewLayoutManager.itemCount > 1) {
                // The scroll waits for the next animation frame and rechecks isScroll there.
                recyclerViewLayoutManager.mRecyclerView?.postOnAnimation {
                    if (!recyclerViewLayoutManager.isScroll) {
                        // The scroll distance is the first visible card's width, or 0 if it has no
                        // view, over 500 ms; settling back to idle then calls startLoop again.
                        val lastView =
                            recyclerViewLayoutManager.findViewByPosition(recyclerViewLayoutManager.findFirstVisibleItemPosition())
                        recyclerViewLayoutManager.mRecyclerView?.smoothScrollBy(
                            lastView?.width ?: 0,
                            0,
                            AccelerateInterpolator(),
                            loopScrollTime
                        )
                    }
                }
            }
        }
    }

}
