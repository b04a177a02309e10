/*
 * Shows the details of a UcHomeDataBean as a ViewPager2 stack of cards that pages itself. The view
 * is inflated and the adapter attached at construction. bindData refills the shared
 * stackCardVoDatas list that the adapter reads, then returns to page 0. Page callbacks drive the
 * loop: when scrolling settles, the adapter records exposure and decides whether to keep looping,
 * and a drag pauses it. Each loop is a MyRunable posted on the main looper with its own
 * LoopStateFul flag, so starting a new loop pauses the old one; each tick plays a fake drag from a
 * worker thread.
 */
package com.platform.usercenter.store.home.holder

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.postDelayed
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R
import com.platform.usercenter.store.home.adapter.StackCardPageTransformer
import com.platform.usercenter.store.home.adapter.StackCardPagerAdapter
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.StackCardVo
import com.platform.usercenter.store.home.util.RoundUtil
import java.lang.ref.SoftReference

class StackCardIExtendHolder(val context: Context) : IExtendHolderWrapper {
    private var viewPager: ViewPager2? = null
    private var handler: Handler? = null
    private var adapter: StackCardPagerAdapter? = null
    private var loopStateHolder: LoopStateFul? = null
    private var defaultBgView: ImageView? = null
    private val itemView: View
    /**
     * The adapter is given this same list, and bindData changes it in place, so the adapter sees
     * new items after a notify.
     */
    private var stackCardVoDatas: MutableList<StackCardVo> = arrayListOf()

    init {
        // Building the view also creates the adapter, so bindData can notify it from the first
        // call.
        itemView = initView(context)
    }

    override fun getItemView(): View {
        return itemView
    }

    override fun bindData(
        data: UcHomeDataBean
    ) {
        // Skips rebinding when cards are already loaded and the new details have the same count.
        // Example: with 3 cards shown, a bean with 3 details returns here, but a bean with 4
        // details rebuilds the list.
        if (!NullObjectUtil.isNullOrEmpty(stackCardVoDatas) && !NullObjectUtil.isNull(data) && !NullObjectUtil.isNull(
                data.details
            ) && data.details != null && data.details!!.size == stackCardVoDatas.size
        ) {
            return
        }
        stackCardVoDatas.clear()
        // With null details the list stays empty, and the adapter is told so here.
        if (data.details == null) adapter?.notifyDataSetChanged()
        data?.details?.let {
            it.forEach {details->
                var stackCardVo = StackCardVo()
                stackCardVo.pic = details.pic
                stackCardVo.link = details.link
                stackCardVo.isLogin = details.isLogin
                stackCardVo.video = details.video
                stackCardVo.ucHomeDataBean = details
                stackCardVoDatas.add(stackCardVo)
            }
            adapter?.notifyDataSetChanged()
        }
        // Every rebuild jumps to the first page without animation.
        this?.viewPager?.setCurrentItem(0, false)
    }

    fun initAdapter() {
        adapter = StackCardPagerAdapter(context, stackCardVoDatas)
        viewPager?.adapter = adapter
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Last selected page, read when scrolling becomes idle.
            var currentPosition: Int = 0

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        LogUtils.i("StackCardIExtendHolder 进入 SCROLL_STATE_IDLE 状态 " + "当前下标: $currentPosition  ")
                        // Settling on a page records its exposure and may start or stop the loop.
                        triggerLoop(currentPosition)
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        // A user drag pauses the current loop and clears all pending ticks on the
                        // latest handler.
                        bannerStopLoop()
                        handler?.removeCallbacksAndMessages(null)
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                LogUtils.i("StackCardIExtendHolder onPageSelected position is " + position)
                currentPosition = position

                // Runs only while the default background is still visible. After 500 ms it hides
                // that background and starts the loop at once if page 0 is selected; 800 ms later
                // it applies the stack transformer and an offscreen limit of 1.
                if (defaultBgView?.visibility == View.VISIBLE) {
                    postDelayed(500, {
                        defaultBgView?.visibility = View.GONE
                        if (0 == position) {
                            triggerLoop(0)
                        }
                        postDelayed(800, {
                            viewPager?.setPageTransformer(StackCardPageTransformer())
                            viewPager?.offscreenPageLimit = 1
                        })
                    })
                }
            }
        })
    }

    /**
     * The adapter's callback and its returned value both choose between stopping the loop when all
     * cards are exposed and starting one, which happens only if no loop exists or the current one
     * is paused. The callback starts with no delay, and a returned false uses the 3000 ms default.
     * A null result, as when the adapter is missing, starts nothing here.
     */
    private fun triggerLoop(position: Int) {
        val allExposed = adapter?.refreshCurrentPosition(position) { allExposed ->
            if (allExposed) {
                bannerStopLoop()
            } else {
                loopStateHolder?.run {
                    if (loopIsPause) bannerStartLoop(0)
                } ?: bannerStartLoop(0)
            }
        }
        // 曝光照单接照全收
        adapter?.exposureSingleItem(position)
        if (allExposed == false) {
            loopStateHolder?.run {
                if (loopIsPause) bannerStartLoop()
            } ?: bannerStartLoop()
        }
    }

    fun initView(context: Context): View {
        val layoutInflater = LayoutInflater.from(context)
        val itemView = layoutInflater.inflate(R.layout.uc_store_home_overlap_cardview, null, false)
        // Must run before initAdapter, whose page callback reads defaultBgView; the viewPager
        // lookup must precede it too, or no adapter is attached.
        setDefaultBackground(itemView)
        viewPager = itemView.findViewById(R.id.viewPager)
        initAdapter()
        return itemView
    }


    /**
     * Pauses any running loop and starts a new one with a fresh state object. The old runnable
     * sees its pause flag on its next tick and stops reposting.
     */
    private fun bannerStartLoop(delay: Long = 3000L) {
        bannerStopLoop()
        loopStateHolder = LoopStateFul()
        startAutoScroll(delay, loopStateHolder)
    }

    /**
     * Only sets the flag; posted runnables stay queued and exit when they run.
     */
    private fun bannerStopLoop() {
        loopStateHolder?.loopIsPause = true
    }

    /**
     * Holds the holder softly, so a pending tick does not hold it strongly. A null state, a
     * non-Activity context, or a destroyed or finishing activity ends the loop without a repost.
     */
    class MyRunable(stackCardHolder: StackCardIExtendHolder, gLoopIsPause: LoopStateFul?) : Runnable {
        private val mHolderReference = SoftReference(stackCardHolder)

        val stateHolder = gLoopIsPause

        override fun run() {
            val holder = mHolderReference.get() ?: return
            val context: Context = holder.context
            if (context is Activity) {
                val activity = context
                if (!activity.isDestroyed && !activity.isFinishing) {
                    stateHolder?.also { loopStateHolder->
                        if (loopStateHolder.loopIsPause) {
                            return
                        }
                        // A missing pager or adapter ends the loop without a repost.
                        val viewPager = holder.viewPager ?: return
                        val adapter = viewPager.adapter
                        val count = adapter?.itemCount ?: return
                        if (viewPager.isShown && count > 1) {
                            holder.startAnimator(viewPager)
                        }

                        // Reposts even when nothing was animated, such as when the pager is hidden
                        // or has one item, so the loop keeps checking every 3000 ms.
                        holder.handler?.postDelayed(this, 3000)
                    }
                }
            }
        }
    }

    private fun startAutoScroll(delay: Long, loopStateHolder: LoopStateFul?) {
        //每隔一段时间滚动一次，异步操作防止卡顿
        handler = Handler(Looper.getMainLooper())
        handler?.postDelayed(MyRunable(this, loopStateHolder), delay)
    }

    private fun startAnimator(viewPager: ViewPager2?) {
        viewPager ?: return
        // The worker thread sleeps between steps and posts each step to the main thread: begin the
        // drag, take 40 steps 15 ms apart (about 600 ms), then end it.
        Thread {
            try {
                Handler(Looper.getMainLooper()).post { viewPager.beginFakeDrag() }
                for (i in 1..40) {
                    Thread.sleep(15)
                    fakeDragFromBackground(viewPager)
                }
                Handler(Looper.getMainLooper()).post { viewPager.endFakeDrag() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun fakeDragFromBackground(viewPager: ViewPager2) {
        Handler(Looper.getMainLooper()).post {
            try {
                // Each step moves one fortieth of the pager width, so 40 steps total one page; a
                // width of 1000 px gives 25 px per step.
                viewPager.fakeDragBy(-viewPager.width.toFloat() / 40)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun setDefaultBackground(itemView: View) {
        defaultBgView = itemView.findViewById(R.id.defaultbackground)
        defaultBgView ?: return
        // Rounds the default background's corners with a radius of 12 through RoundUtil.
        RoundUtil.setViewRound(defaultBgView!!, 12f)
    }

    /**
     * Each started loop gets its own pause flag. A runnable only reads the instance it was created
     * with, so replacing loopStateHolder never resumes older runnables.
     */
    class LoopStateFul {
        var loopIsPause: Boolean = false
    }
}
