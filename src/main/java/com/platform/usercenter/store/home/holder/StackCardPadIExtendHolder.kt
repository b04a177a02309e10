/*
 * Shows home stack cards in a horizontal RecyclerView and moves to the next card automatically on
 * the main thread. bindData copies the data's details into StackCardVo items and refreshes the
 * adapter. After the default background is hidden, triggerLoop(0) starts the cycle. Dragging
 * pauses the loop and clears pending handler callbacks. When scrolling settles, a fully visible
 * item goes to the adapter, exposure is refreshed for the visible range, and the loop restarts
 * only if the adapter reports that no video started.
 */
package com.platform.usercenter.store.home.holder

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import com.platform.usercenter.store.home.adapter.StackCardPagerAdapter
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.StackCardVo

import java.lang.ref.SoftReference

class StackCardPadIExtendHolder(val context: Context) : IExtendHolderWrapper {

    /**
     * One instance per loop run. Each MyRunable keeps the instance it was created with, so pausing
     * an old instance ends that runnable's chain even after a newer loop has started.
     */
    class LoopStateFul {
        var loopIsPause = false
    }

    private val itemView: View
    override fun getItemView(): View = itemView
    private var stackCardVoDatas: MutableList<StackCardVo> = mutableListOf()
    var recyclerView: RecyclerView? = null
    private var defaultBgView: ImageView? = null
    private var adapter: StackCardPagerAdapter? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Adds up the dx from every onScrolled call. Nothing in this class reads it.
     */
    var scrollX = 0

    private var loopStateHolder: LoopStateFul? = null
    private var handler: Handler? = null

    init {
        itemView = initView(context)
    }

    private fun initAdapter() {
        adapter = StackCardPagerAdapter(context, stackCardVoDatas, true)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        // The listener is created only once. Clearing all listeners before adding it means
        // repeated calls still leave exactly one listener attached.
        if (null == mScrollListener) {
            mScrollListener = object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    postVideoByIDLEStatus(newState)

                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            LogUtils.i("StackCardIExtendHolder 取消自动轮播")
                            bannerStopLoop()
                            // Besides setting the pause flag, this drops any runnable already
                            // posted on the current handler, so no advance fires during the drag.
                            handler?.removeCallbacksAndMessages(null)
                        }
                    }

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollX += dx
                }
            }
        }
        mScrollListener?.run {
            recyclerView?.clearOnScrollListeners()
            recyclerView?.addOnScrollListener(this)
        }
    }

    fun initView(context: Context): View {
        val view =
            LayoutInflater.from(context).inflate(R.layout.uc_store_home_overlap_pad_cardview, null, false)
        recyclerView = view.findViewById(R.id.recycler_view)
        defaultBgView = view.findViewById(R.id.defaultbackground)
        initAdapter()
        return view
    }

    /**
     * Runs only on SCROLL_STATE_IDLE. The adapter's compareCompleteItem picks between the first
     * and last fully visible positions, for example 1 and 2. If there is no adapter, the first
     * position is kept.
     */
    private fun postVideoByIDLEStatus(newState: Int) {
        // 滚动停止后以完整可见的条目重新触发轮播
        if (RecyclerView.SCROLL_STATE_IDLE == newState) {
            val layoutManager = recyclerView?.layoutManager
            if (layoutManager is LinearLayoutManager) {
                var firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                firstItemPosition =
                    adapter?.compareCompleteItem(firstItemPosition, lastItemPosition)
                        ?: firstItemPosition
                LogUtils.i("StackCardIExtendHolder 进入 SCROLL_STATE_IDLE 状态 当前下标: $firstItemPosition  ")

                triggerLoop(firstItemPosition)
            }
        }
    }

    /**
     * Skips the rebind when the current list is non-empty and the new details have the same size,
     * even if their content differs. For example, 3 cards followed by another 3 cards causes no
     * update. An empty current list always rebinds.
     */
    override fun bindData(data: UcHomeDataBean) {
        val notNeedUpdate =
            (!NullObjectUtil.isNullOrEmpty(stackCardVoDatas) && !NullObjectUtil.isNull(data) && !NullObjectUtil.isNull(data.details)
                    && data.details?.size == stackCardVoDatas.size)
        if (notNeedUpdate) {
            return
        }
        stackCardVoDatas.clear()
        // With null details the list stays cleared and the adapter is notified, but no loop is
        // triggered.
        if (data.details == null) adapter?.notifyDataSetChanged()
        data.details?.apply {
            this.forEach {
                val stackCardVo = StackCardVo()
                stackCardVo.pic = it.pic
                stackCardVo.link = it.link
                stackCardVo.isLogin = it.isLogin
                stackCardVo.video = it.video
                stackCardVo.ucHomeDataBean = it

                stackCardVoDatas.add(stackCardVo)
            }
            adapter?.notifyDataSetChanged()
            // The delayed hide and the first triggerLoop(0) run only while the default background
            // is still visible, which in practice means on the first bind that has data.
            if (null != defaultBgView && defaultBgView!!.visibility == View.VISIBLE) {
                postDelayed(350) {
                    defaultBgView?.visibility = View.GONE
                    if (this.isNotEmpty()) {
                        triggerLoop(0)
                    }
                }
            }
        }
    }

    /**
     * refreshCurrentPosition returns whether a video started and may call back later. A true
     * result stops the loop. A false result restarts the loop with no delay if there is no loop or
     * the loop is paused.
     */
    private fun triggerLoop(firstItemPosition: Int) {
        val videoStarted: Boolean? = adapter?.refreshCurrentPosition(firstItemPosition) {
            if (it) {
                bannerStopLoop()
            } else {
                if (loopStateHolder?.loopIsPause != false) {
                    bannerStartLoop(0L)
                }
            }
        }

        // 刷新曝光
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            for (i in firstCompletelyVisibleItemPosition..lastCompletelyVisibleItemPosition) {
                adapter?.exposureSingleItem(i)
            }
        }
        // Only an explicit false continues. A null result, which means there is no adapter, or a
        // true result leaves the loop as it is.
        if (videoStarted != false) return

        // A null or paused state starts a new loop, using the default 3000 ms first delay.
        if (loopStateHolder?.loopIsPause != false) {
            bannerStartLoop()
        }
    }

    /**
     * Pauses the current state first so its runnable chain stops, then installs a fresh, unpaused
     * state.
     */
    private fun bannerStartLoop(delayTime: Long = 3000L) {
        bannerStopLoop()
        loopStateHolder = LoopStateFul().apply {
            this.loopIsPause = false
        }
        startAutoScroll(delayTime, loopStateHolder!!)
    }

    private fun startAutoScroll(delayTime: Long, state: LoopStateFul) {
        // The field is replaced on each start. MyRunable reposts through whatever handler the
        // field holds at that moment.
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(MyRunable(this, state), delayTime)

    }

    /**
     * Holds the holder through a SoftReference. Each run checks that the holder still exists, that
     * a loop state is set, that the Activity is alive, and that its own state is not paused. It
     * then advances one card and reposts itself after 3000 ms.
     */
    class MyRunable(stackCardHolder: StackCardPadIExtendHolder, val stateHolder: LoopStateFul?) :
        Runnable {
        val mHolderReference: SoftReference<StackCardPadIExtendHolder> =
            SoftReference(stackCardHolder)

        override fun run() {
            val mHolder: StackCardPadIExtendHolder = mHolderReference.get() ?: return
            if (null == mHolder.loopStateHolder) return
            val context = mHolder.context
            if (context !is Activity || context.isDestroyed || context.isFinishing) { // 页面退出时不再轮播
                return
            }

            if (null == stateHolder || stateHolder.loopIsPause) return

            mHolder.postToNextItem()
            val handlerTemp = mHolder.handler ?: return
            handlerTemp.postDelayed(this, 3000L)
        }

    }

    /**
     * The target is the first visible position plus one, for example 2 becomes 3. The view holder
     * is looked up before scrollToPosition, and its x offset, or 0 if it is not laid out, is then
     * smooth-scrolled to align the card.
     */
    private fun postToNextItem() {
        if (recyclerView == null) return
        var viewHolder: RecyclerView.ViewHolder? = null
        val layoutManager = recyclerView!!.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val itemPos = layoutManager.findFirstVisibleItemPosition() + 1
            viewHolder = recyclerView?.findViewHolderForAdapterPosition(itemPos)
            recyclerView?.scrollToPosition(itemPos)
            recyclerView?.smoothScrollBy(viewHolder?.itemView?.x?.toInt() ?: 0, 0)
            LogUtils.i("StackCardIExtendHolder 进入下一个混动状态 : $itemPos  ")
        }
    }

    /**
     * Only sets the flag. A runnable that is already posted still fires, but it returns at its
     * pause check without advancing.
     */
    private fun bannerStopLoop() {
        loopStateHolder?.loopIsPause = true
    }
}
