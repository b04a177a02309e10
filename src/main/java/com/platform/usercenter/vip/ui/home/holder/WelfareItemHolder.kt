/*
 * Shows a card with a title and one or two rotating item slots. Each slot is built from an In
 * layout and an Out layout that trade places. bindData resets both pairs and the shared index
 * counter. fillData then fills the In layouts and, when the list holds more items than the visible
 * slots can show, registers a repeating 2000 ms timer per slot under parentViewHash. Each tick
 * animates the slot's current layout out, swaps to the other layout of the pair, fills it with the
 * next item and animates it in. Both slots draw from one counter, so they step through the list in
 * turn rather than each on its own.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.LinearLayout
import com.oneplus.member.R
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalWelfareCardBinding
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

/**
 * The full group list is used only to find the bound group's position, which decides the timer
 * ids.
 */
class WelfareItemHolder(private val context: Context, private val mWelfareGroupList: List<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo>, private val parentViewHash: String, private val binding: UcvipPortalWelfareCardBinding) : BaseVH<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo>(context, binding.root) {

    /**
     * Shared cursor for both slots, kept one above the index last returned; 0 means nothing has
     * been taken since the last reset.
     */
    private var mCurIncrementIndex = 0
    /**
     * Index of the item last filled into slot 1; the click listeners read it when the click
     * happens, so a click follows the latest rotation.
     */
    private var mFirstIndex = 0
    /**
     * Same role as mFirstIndex, for slot 2.
     */
    private var mSecondIndex = 0
    /**
     * Holds "1" or "2" for the slot being rotated, or empty before the first tick; changeData and
     * changeItemWithAnimIn branch on it.
     */
    private var mCurChangeItem = ""
    private var mAnimatorIn: Animator? = null
    private var mAnimatorOut: Animator? = null
    /**
     * The slot's current layout, one of its In/Out pair. The fill methods write into the In or Out
     * views depending on it, and the timer callback dereferences it, so fillData must set it
     * before starting a timer.
     */
    private var mCurItem1Layout: LinearLayout? = null
    private var mCurItem2Layout: LinearLayout? = null
    /**
     * Card title, later sent as recommend_title in click statistics.
     */
    private var title: String? = ""
    /**
     * Items of the bound group; isNeedAnimation and changeData read it again on every tick.
     */
    private var mList: MutableList<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo.SpecialAreaTwoContent>? = null

    companion object {
        private const val TAG = "WelfareItemHolder"

        fun from(parent: ViewGroup, parentViewHash: String, welfareGroupList: List<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo>): WelfareItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Inflated with attachToParent false, as a list item root must be.
            val binding = UcvipPortalWelfareCardBinding.inflate(inflater, parent, false)
            return WelfareItemHolder(parent.context, welfareGroupList, parentViewHash, binding)
        }

        /**
         * 滚动时间间隔
         */
        private const val INTERVAL_TIME = 2000L
    }

    override fun initView() {

    }

    override fun bindData(vo: VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo) {
        // Press animations go on all four layouts because, after rotations, any of them may be the
        // one on screen.
        PressAnimHelper.setAnimation(binding.item1LayoutIn)
        PressAnimHelper.setAnimation(binding.item1LayoutOut)
        PressAnimHelper.setAnimation(binding.item2LayoutIn)
        PressAnimHelper.setAnimation(binding.item2LayoutOut)
        binding.title.text = vo.title
        title = vo.title
        mList = vo.contents
        // Must run before fillData so the counter is back at zero and the first fill shows item 0.
        initViewStatus()
        fillData(vo)
    }

    /**
     * Flips the slot to the other layout of its pair, then fills that layout with the next item,
     * so the new content lands in the view about to animate in.
     */
    private fun changeData() {
        //记录View当前显示状态，切换下一次动画显示的View
        if ("1" == mCurChangeItem) {
            mCurItem1Layout = if (mCurItem1Layout === binding.item1LayoutIn) binding.item1LayoutOut else binding.item1LayoutIn
            mList?.let { fillItemData1(it) }
        } else if ("2" == mCurChangeItem) {
            mCurItem2Layout = if (mCurItem2Layout === binding.item2LayoutIn) binding.item2LayoutOut else binding.item2LayoutIn
            mList?.let { fillItemData2(it) }
        }
    }


    /**
     * range 范围  0~range-1['range',截至元素个数]
     */
    private fun incrementIndex(range: Int): Int {
        // Example with range 3: successive calls move the counter to 1, 2, 3 and return 0, 1, 2.
        // The fourth call reaches 4, wraps to 1 and returns 0. With range 0 the counter wraps to 1
        // and 0 is returned, which the fill methods reject because 0 is not below the size.
        mCurIncrementIndex++
        if (mCurIncrementIndex >= range + 1) {
            mCurIncrementIndex = 1
        }
        return if (mCurIncrementIndex - 1 < 0) 0 else mCurIncrementIndex - 1
    }

    private fun changeItemWithAnimIn(){
        changeData()
        //对出现的View执行动画
        if ("1" == mCurChangeItem) {
            if (mCurItem1Layout != null) {
                startItemAnimIn(context, mCurItem1Layout as Any)
            }
        } else if ("2" == mCurChangeItem) {
            if (mCurItem2Layout != null) {
                startItemAnimIn(context, mCurItem2Layout as Any)
            }
        }
    }


    /**
     * 对指定位置的View执行消失动画，再切换数据并执行出现动画
     */
    private fun changeItemWithAnimOut(curChange: String) {
        mCurChangeItem = curChange
        if ("1" == mCurChangeItem) {
            //对消失的View执行动画
            if (mCurItem1Layout != null) {
                startItemAnimOut(context, mCurItem1Layout as Any)
            }
        } else if ("2" == mCurChangeItem) {
            if (mCurItem2Layout != null) {
                //对消失的View执行动画
                startItemAnimOut(context, mCurItem2Layout as Any)
            }
        }
        // The in step starts right after the out animation is started, without waiting for it to
        // end, so the outgoing and incoming layouts animate together.
        changeItemWithAnimIn()
    }

    private fun fillData(group: VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo) {
        // Each bind starts slot 1 on its In layout; slot 2 gets the same treatment only when the
        // grid check passes.
        mCurItem1Layout = binding.item1LayoutIn
        fillItemData1(group.contents)
        // This one result decides whether the second slot is shown and whether its timer is
        // started.
        val display = ScreenAdapterUtil.isGridLeast8(context)
        if (display) {
            binding.item2Layout.visibility = View.VISIBLE
            mCurItem2Layout = binding.item2LayoutIn
            fillItemData2(group.contents)
        } else {
            binding.item2Layout.visibility = View.GONE
        }
        if (isNeedAnimation()) {
            // The group's position plus one goes in, so the first group is passed 1.
            val index = getTimerCallBackIndex(mWelfareGroupList.indexOf(group) + 1, display)
            DyUtilMethod.startTimer(context, parentViewHash, index, INTERVAL_TIME, INTERVAL_TIME) {
                // isShown skips ticks while the layout or any ancestor is hidden. isNeedAnimation
                // is checked again because a later bind may have replaced mList.
                if (mCurItem1Layout!!.isShown && isNeedAnimation()) {
                    changeItemWithAnimOut("1")
                }
            }
            if (display) {
                DyUtilMethod.startTimer(context, parentViewHash, index + 1, INTERVAL_TIME, INTERVAL_TIME) {
                    if (mCurItem2Layout!!.isShown && isNeedAnimation()) {
                        changeItemWithAnimOut("2")
                    }
                }
            }
        }
    }

    private fun isNeedAnimation(): Boolean {
        var size = 0
        mList?.let {
            size = it.size
        }
        // Rotation needs more items than visible slots. With two slots (grid check true) that
        // means at least 3 items; with one slot, at least 2. For example, 2 items on two slots are
        // both shown and no timer runs.
        return size >= 3 || size >= 2 && !ScreenAdapterUtil.isGridLeast8(context)
    }

    /**
     * Example: the first group gets 1, so its slots use timer ids 1 and 2. The second group gets
     * 3, so ids 3 and 4, with two slots, or 2 with one slot. Any other value, including a group
     * not found (indexOf −1 plus 1 is 0), gives 1.
     */
    private fun getTimerCallBackIndex(index: Int, display: Boolean): Int {
        var timerCallBackIndex = 1
        if (index == 2) {
            timerCallBackIndex = if (display) {
                3
            } else {
                2
            }
        }
        return timerCallBackIndex
    }


    private fun fillItemData1(mList: MutableList<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo.SpecialAreaTwoContent>) {
        // The counter advances before the bounds check, so an empty list still moves it. On early
        // return the views and listeners keep their previous content.
        mFirstIndex = incrementIndex(mList.size)
        val isInLayout = mCurItem1Layout === binding.item1LayoutIn
        if (mFirstIndex >= mList.size) {
            return
        }
        var title = mList[mFirstIndex].title
        if (title.isNullOrEmpty()) {
            if (isInLayout) {
                binding.title1In.visibility = View.GONE
            } else {
                binding.title1Out.visibility = View.GONE
            }
        } else {
            if (isInLayout) {
                binding.title1In.text = title
                binding.title1In.visibility = View.VISIBLE
            } else {
                binding.title1Out.text = title
                binding.title1Out.visibility = View.VISIBLE
            }
        }
        val rewardPoints = mList[mFirstIndex].rewardsPoints
        val price = mList[mFirstIndex].price
        // Example: points "500" and price "9.9" give "500 + 9.9". If only one is present it is
        // shown alone; if neither is present the line is hidden.
        if (!rewardPoints.isNullOrEmpty() && !price.isNullOrEmpty()) {
            title = rewardPoints + " + " + price
        } else {
            title = if (rewardPoints.isNullOrEmpty()) {
                if (!price.isNullOrEmpty()) {
                    price
                } else ""
            } else {
                rewardPoints
            }
        }
        if (title.isNullOrEmpty()) {
            if (isInLayout) {
                binding.rewardsAndPrice1In.visibility = View.GONE
            } else {
                binding.rewardsAndPrice1Out.visibility = View.GONE
            }
        } else {
            if (isInLayout) {
                binding.rewardsAndPrice1In.text = title
                binding.rewardsAndPrice1In.visibility = View.VISIBLE
            } else {
                binding.rewardsAndPrice1Out.text = title
                binding.rewardsAndPrice1Out.visibility = View.VISIBLE
            }
        }
        val imgUrl = mList[mFirstIndex].imageUrl
        // With no image URL the image view keeps whatever an earlier item loaded into it.
        if (!imgUrl.isNullOrEmpty()) {
            if (isInLayout) {
                ImageLoaderUtil.loadImageView(binding.image1In, imgUrl, 0)
            } else {
                ImageLoaderUtil.loadImageView(binding.image1Out, imgUrl, 0)
            }
        }
        // Both layouts of the pair get the same listener, reading mFirstIndex at click time, so
        // whichever layout is showing opens the item last filled.
        binding.item1LayoutIn.setOnClickListener {
            DeepLinkUtil.deepLink(context, mList[mFirstIndex].linkInfo)
            clickStatistic(mFirstIndex, mList)
        }
        binding.item1LayoutOut.setOnClickListener {
            DeepLinkUtil.deepLink(context, mList[mFirstIndex].linkInfo)
            clickStatistic(mFirstIndex, mList)
        }
    }


    private fun fillItemData2(mList: MutableList<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo.SpecialAreaTwoContent>) {
        // Mirrors fillItemData1 for slot 2 but uses the same counter. With items A, B and C on two
        // slots, the first fill shows A and B, and the next tick of either slot shows C.
        mSecondIndex = incrementIndex(mList.size)
        val isInLayout = mCurItem2Layout === binding.item2LayoutIn
        if (mSecondIndex >= mList.size) {
            return
        }
        var title = mList[mSecondIndex].title
        if (title.isNullOrEmpty()) {
            if (isInLayout) {
                binding.title2In.visibility = View.GONE
            } else {
                binding.title2Out.visibility = View.GONE
            }
        } else {
            if (isInLayout) {
                binding.title2In.text = title
                binding.title2In.visibility = View.VISIBLE
            } else {
                binding.title2Out.text = title
                binding.title2Out.visibility = View.VISIBLE
            }
        }
        val rewardPoints = mList[mSecondIndex].rewardsPoints
        val price = mList[mSecondIndex].price
        if (!rewardPoints.isNullOrEmpty() && !price.isNullOrEmpty()) {
            title = rewardPoints + " + " + price
        } else {
            title = if (rewardPoints.isNullOrEmpty()) {
                if (!price.isNullOrEmpty()) {
                    price
                } else ""
            } else {
                rewardPoints
            }
        }
        if (title.isNullOrEmpty()) {
            if (isInLayout) {
                binding.rewardsAndPrice2In.visibility = View.GONE
            } else {
                binding.rewardsAndPrice2Out.visibility = View.GONE
            }
        } else {
            if (isInLayout) {
                binding.rewardsAndPrice2In.text = title
                binding.rewardsAndPrice2In.visibility = View.VISIBLE
            } else {
                binding.rewardsAndPrice2Out.text = title
                binding.rewardsAndPrice2Out.visibility = View.VISIBLE
            }
        }

        val imgUrl = mList[mSecondIndex].imageUrl
        if (!imgUrl.isNullOrEmpty()) {
            if (isInLayout) {
                ImageLoaderUtil.loadImageView(binding.image2In, imgUrl, 0)
            } else {
                ImageLoaderUtil.loadImageView(binding.image2Out, imgUrl, 0)
            }
        }
        // As in slot 1, both layouts read mSecondIndex when clicked.
        binding.item2LayoutIn.setOnClickListener {
            DeepLinkUtil.deepLink(context, mList[mSecondIndex].linkInfo)
            clickStatistic(mSecondIndex, mList)
        }
        binding.item2LayoutOut.setOnClickListener {
            DeepLinkUtil.deepLink(context, mList[mSecondIndex].linkInfo)
            clickStatistic(mSecondIndex, mList)
        }
    }

    private fun clickStatistic(index: Int, mList: MutableList<VipHomeDto.SpecialAreaTwoDto.SpecialAreaTwo.SpecialAreaTwoContent>) {
        // The map is built before the local title is declared, so recommend_title carries the card
        // title while the item's own title becomes the click label (empty when null).
        val map = hashMapOf("recommend_title" to title)
        val title = mList[index].title
        DyBuryingPointMethod.clickStatisticMap("index", "official_recommendation_right", title ?: "", null, "native_page", map, TrackIdUtil.getTrackId(mList[index].linkInfo))
    }

    /**
     * 初始化各View的显示状态和滚动位置
     */
    private fun initViewStatus() {
        // In layouts are set opaque at full size and Out layouts transparent at 0.8 scale, so
        // after a rebind only the In pair shows, whatever state earlier rotations left.
        binding.item1LayoutIn.alpha = 1f
        binding.item1LayoutIn.scaleX = 1f
        binding.item1LayoutIn.scaleY = 1f

        binding.item2LayoutIn.alpha = 1f
        binding.item2LayoutIn.scaleX = 1f
        binding.item2LayoutIn.scaleY = 1f

        binding.item1LayoutOut.alpha = 0f
        binding.item1LayoutOut.scaleX = 0.8f
        binding.item1LayoutOut.scaleY = 0.8f

        binding.item2LayoutOut.alpha = 0f
        binding.item2LayoutOut.scaleX = 0.8f
        binding.item2LayoutOut.scaleY = 0.8f

        //重置滚动位置
        mFirstIndex = 0
        mSecondIndex = 0
        mCurIncrementIndex = 0
    }

    //生成View出现的动画
    private fun generateAnimIn(context: Context): Animator {
        // Returns mAnimatorIn when it is set; otherwise it inflates the in animator and gives it
        // the cubic curve (0.3, 0, 0.1, 1).
        return if (mAnimatorIn == null) {
            val animatorIn = AnimatorInflater.loadAnimator(context, R.animator.ucvip_portal_dy_ui_item_anim_in)
            animatorIn.interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
            animatorIn
        } else {
            mAnimatorIn as Animator
        }
    }

    /**
     * 生成View消失的动画
     * @param context
     * @return
     */
    private fun generateAnimOut(context: Context): Animator {
        // Same lookup and curve as generateAnimIn, applied to the out animator and mAnimatorOut.
        var animatorOut = mAnimatorOut
        if (animatorOut == null) {
            animatorOut = AnimatorInflater.loadAnimator(context, R.animator.ucvip_portal_dy_ui_item_anim_out)
            animatorOut.interpolator = PathInterpolator(0.3f, 0f, 0.1f, 1f)
        }
        return animatorOut as Animator
    }

    /**
     * 启动View出现的动画
     * @param context context
     * @param view view
     */
    private fun startItemAnimIn(context: Context, view: Any) {
        // Non-View arguments make the call a no-op.
        if (view !is View) {
            return
        }
        val animatorIn = generateAnimIn(context)
        // Cancelling first stops any run still going on a previous target before the animator is
        // pointed at the new view.
        animatorIn.cancel()
        animatorIn.setTarget(view)
        animatorIn.start()
    }

    /**
     * 启动View消失的动画
     * @param context context
     * @param view view
     */
    private fun startItemAnimOut(context: Context, view: Any) {
        if (view !is View) {
            return
        }
        val animatorOut = generateAnimOut(context)
        // Same cancel-retarget-start order as startItemAnimIn, so a rapid second tick restarts the
        // out animation on the new layout.
        animatorOut.cancel()
        animatorOut.setTarget(view)
        animatorOut.start()
    }

}
