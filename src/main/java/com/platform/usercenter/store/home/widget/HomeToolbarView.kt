/*
 * A compound toolbar view that shows the user's avatar, name and level badge, plus up to three
 * tappable menu slots. setToolbarData is the entry point. It first fills the user area from an
 * account lookup, then maps each menu item by its list position onto one of three fixed slots and
 * hides the slots beyond the list size. A tap on a slot opens the item's deep link and reports a
 * click event. When an item has a message key, the slot's red dot is bound on the UI thread with
 * the view's context as lifecycle owner.
 */
package com.platform.usercenter.store.home.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.home.data.shop.ToolBarData
import com.platform.usercenter.store.home.data.shop.ToolbarMenuItemVo
import com.platform.usercenter.store.home.util.RoundUtil
import com.platform.usercenter.util.CommonAccountHelper

class HomeToolbarView : ConstraintLayout {

    /**
     * These lookups run on first access, so they depend on init having already inflated the layout
     * into this view; every id used here must exist in that layout.
     */
    private val userLayout: View by lazy { findViewById<View>(R.id.store_home_toolbar_user_layout) }
    private val userAvatarImg: ImageView by lazy { findViewById<ImageView>(R.id.store_home_toolbar_avatar) }
    private val userLevelImg: ImageView by lazy { findViewById<ImageView>(R.id.store_home_toolbar_member_level) }
    private val userNameTv: TextView by lazy { findViewById<TextView>(R.id.store_home_toolbar_user_name) }
    private val mOneToolbarLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_store_home_toolbar_1) }
    private val mOneToolbarImg: ImageView by lazy { findViewById<ImageView>(R.id.store_home_toolbar_iv_1) }
    private val mOneToolbarRedDot: RedDotView by lazy { findViewById<RedDotView>(R.id.store_home_toolbar_reddot_1) }
    private val mTwoToolbarLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_store_home_toolbar_2) }
    private val mTwoToolbarImg: ImageView by lazy { findViewById<ImageView>(R.id.store_home_toolbar_iv_2) }
    private val mTwoToolbarRedDot: RedDotView by lazy { findViewById<RedDotView>(R.id.store_home_toolbar_reddot_2) }
    private val mThreeToolbarLayout: RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_store_home_toolbar_3) }
    private val mThreeToolbarImg: ImageView by lazy { findViewById<ImageView>(R.id.store_home_toolbar_iv_3) }
    private val mThreeToolbarRedDot: RedDotView by lazy { findViewById<RedDotView>(R.id.store_home_toolbar_reddot_3) }

    /**
     * Inflation has to come before touching userAvatarImg, because its lazy lookup searches the
     * inflated children; the avatar's corners are then rounded with radius 20f.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.uc_store_home_toolbar_view, this, true)
        RoundUtil.setViewRound(userAvatarImg, 20f)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Indices 0 and 1 map to the first two slots, and every other index falls into the third slot.
     * With five items, items 2, 3 and 4 each rebind the third slot in turn, so the last one wins.
     */
    private fun setMenuItem(index: Int, vo: ToolbarMenuItemVo) {
        when (index) {
            0 -> {
                mOneToolbarLayout.setOnClickListener {
                    // The click handler casts the view's context to Activity for the deep-link
                    // jump.
                    jumpDeepLink(context as Activity, vo.link)
                    StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, vo.clickReportBean)
                }
                // A null icon leaves whatever image the slot already shows, and a null messageKey
                // leaves its red dot as it was.
                vo.icon?.let {
                    ImageLoader.load(it, mOneToolbarImg)
                }
                vo.messageKey?.let {
                    bindNode(mOneToolbarRedDot, it, context)
                }
            }
            1 -> {
                mTwoToolbarLayout.setOnClickListener {
                    jumpDeepLink(context as Activity, vo.link)
                    StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, vo.clickReportBean)
                }
                vo.icon?.let {
                    ImageLoader.load(it, mTwoToolbarImg)
                }
                vo.messageKey?.let {
                    bindNode(mTwoToolbarRedDot, it, context)
                }
            }
            else -> {
                mThreeToolbarLayout.setOnClickListener {
                    jumpDeepLink(context as Activity, vo.link)
                    StatisticsUtil.sensorsStatistics(UcSensorConstant.CLICK_FUNC_EVET, vo.clickReportBean)
                }
                vo.icon?.let {
                    ImageLoader.load(it, mThreeToolbarImg)
                }
                vo.messageKey?.let {
                    bindNode(mThreeToolbarRedDot, it, context)
                }
            }
        }
    }

    /**
     * An empty list returns early and leaves every slot's visibility unchanged. A null list also
     * changes nothing, since each later step is null-checked. With two items, slots one and two
     * become VISIBLE and slot three becomes GONE.
     */
    private fun setToolbarMenu(list: List<ToolbarMenuItemVo>?) {
        if (list != null && list.isEmpty()) {
            return
        }

        if (list != null) {
            val count = list.size

            mOneToolbarLayout.visibility = if (count >= 1) View.VISIBLE else View.GONE
            mTwoToolbarLayout.visibility = if (count >= 2) View.VISIBLE else View.GONE
            mThreeToolbarLayout.visibility = if (count >= 3) View.VISIBLE else View.GONE
        }

        // Items bind in list order, which matters once indices past 2 start sharing the third
        // slot.
        list?.forEachIndexed { index, vo ->
            setMenuItem(index, vo)
        }
    }

    /**
     * Null or empty node ids are ignored. The given context is cast to LifecycleOwner for the red
     * dot's binding, and the work is posted to the UI thread.
     */
    fun bindNode(redDotView: RedDotView, nodeId: String?, lifecycleOwner: Context?) {
        nodeId?.let {
            if (!TextUtils.isEmpty(it)) {
                runOnUiThread {
                    redDotView.bindNode(it, lifecycleOwner as LifecycleOwner?)
                    // A non-clickable dot does not consume taps, so they reach the enclosing slot
                    // layout's listener.
                    redDotView.isClickable = false
                }
            }
        }
    }

    /**
     * The user area is refreshed even when data is null, which shows the account state alone; the
     * menu is then left untouched.
     */
    fun setToolbarData(data: ToolBarData?) {
        this.setUserInfo(data)
        setToolbarMenu(data?.toolbarInfo?.assetList)
    }

    fun setUserInfo(data: ToolBarData?) {
        // The account entity arrives through a callback, and both branches rewrite the avatar, the
        // name and the badge visibility.
        CommonAccountHelper.getAccountEntity(context) { entity ->
            if (entity != null && entity.isLogin) {
                // A logged-in user with an empty avatar URL gets the same drawable as the
                // logged-out state.
                if (TextUtils.isEmpty(entity.avatarUrl)) {
                    userAvatarImg.setImageResource(R.drawable.uc_store_home_toolbar_avatar_no_login)
                } else {
                    ImageLoader.load(entity.avatarUrl, userAvatarImg)
                }
                userNameTv.text = entity.userName
                userLevelImg.visibility = View.VISIBLE
                data?.toolbarInfo?.background?.userAvatarBorderPic?.let {
                    ImageLoader.load(it, userLevelImg)
                }
                // The name colour changes only when a non-empty colour string is present;
                // otherwise the previous colour, such as the logged-out one, stays.
                data?.toolbarInfo?.background?.nickNameColor?.takeIf { it.isNotEmpty() }?.let {
                    userNameTv.setTextColor(Color.parseColor(it))
                }
                // Clearing the listener removes the login prompt that the logged-out branch may
                // have installed earlier.
                userLayout.setOnClickListener(null)

            } else {
                // INVISIBLE keeps the badge's space in the layout, unlike GONE.
                userLevelImg.visibility = View.INVISIBLE
                userNameTv.text = "你好，请登录"
                userNameTv.setTextColor(ContextCompat.getColor(context, R.color.uc_store_member_level_universal))
                userAvatarImg.setImageResource(R.drawable.uc_store_home_toolbar_avatar_no_login)

                // A tap requests login and reports loginReportBean, which is null when data or its
                // toolbarInfo is null.
                userLayout.setOnClickListener {
                    CommonAccountHelper.reqLogin(context)
                    StatisticsUtil.sensorsStatistics(
                        UcSensorConstant.CLICK_FUNC_EVET,
                        data?.toolbarInfo?.loginReportBean
                    )
                }
            }
        }
    }
}
