/*
 * Shows the member card on the home page. The listener inflates one card layout and binds only
 * OppoMemberInfoVo items; the view holder does the rest. On each bind the holder picks the
 * logged-in or logged-out layout, either from the config type or, when there is no config, from
 * the synchronous account check, and inflates that stub the first time it is needed. The logged-in
 * layout shows a level, an icon, a growth value or up to three stat columns, and a notice bubble
 * that steps through entries. The current item, notice index and click flags live in the holder
 * across rebinds. Statistics are sent only for items that are not from cache.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.coui.appcompat.button.e_2
import com.oneplus.member.R
import com.platform.usercenter.mctools.json.JsonUtil
import com.platform.usercenter.mctools.thread.BackgroundExecutor
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.util.CommonAccountHelper
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalMemberInfoBinding
import com.platform.usercenter.vip.databinding.UcvipPortalMemberLoginBinding
import com.platform.usercenter.vip.databinding.UcvipPortalMemberNoticeBinding
import com.platform.usercenter.vip.databinding.UcvipPortalMemberUnloginBinding
import com.platform.usercenter.vip.ui.widget.NumberScrollTextView
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.ViewUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyJumpMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod
import g8.a

class MemberInfoItemAdapterListener : BaseMultiItemAdapter.OnMultiItemAdapterListener<VipHomeDto.HomeDto, MemberInfoItemAdapterListener.MemberInfoViewHolder> {

    /**
     * MEMBER_CARD_* values are matched case-insensitively against each column's extConfig.type,
     * while CLICK_DISAPPEAR is compared exactly against a notice entry's displayRule.
     */
    companion object {
        const val CLICK_DISAPPEAR = "clickDisappear"
        const val CLICK_DISPLAY = "clickDisplay"
        const val MEMBER_CARD_EXP = "MEMBER_CARD_EXP"
        const val MEMBER_CARD_CREDIT = "MEMBER_CARD_CREDIT"
        const val MEMBER_CARD_CUSTOM = "MEMBER_CARD_CUSTOM"
    }

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): MemberInfoViewHolder {
        return MemberInfoViewHolder(UcvipPortalMemberInfoBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    /**
     * Items of any other HomeDto subtype leave the holder as it was last bound.
     */
    override fun onBind(holder: MemberInfoViewHolder, position: Int, item: VipHomeDto.HomeDto?) {
        if (item !is VipHomeDto.OppoMemberInfoVo) {
            return
        }
        holder.onBind(position, item)
    }


    class MemberInfoViewHolder(val binding: UcvipPortalMemberInfoBinding) : BaseQuickViewHolder<VipHomeDto.OppoMemberInfoVo>(binding) {
        /**
         * One-based position of the notice entry on screen, so the entry shown is
         * contents[mGrowthIndex - 1] and a value above the list size means the bubble is hidden.
         */
        private var mGrowthIndex: Int = 0

        /**
         * Set once the user taps a notice button and cleared when a different item instance is
         * bound.
         */
        private var mIsClicked: Boolean = false

        /**
         * Click listeners read this at click time instead of capturing it, so they always act on
         * the item bound most recently.
         */
        private var oppoMemberInfoDto: VipHomeDto.OppoMemberInfoVo? = null

        private var loginBinding: UcvipPortalMemberLoginBinding? = null

        private var unLoginBinding: UcvipPortalMemberUnloginBinding? = null

        private var noticeBinding: UcvipPortalMemberNoticeBinding? = null

        private var mIsLogin = false

        /**
         * True while a delayed notice advance is queued, so repeated taps within the 500 ms delay
         * schedule only one advance.
         */
        private var mIsAdvancePending = false

        private fun inflateLoginView() {
            // A stub that still has a parent has not been inflated. Once inflated it leaves the
            // hierarchy, so later binds only show again the root saved in loginBinding.
            if (binding.login.parent != null) {
                loginBinding = UcvipPortalMemberLoginBinding.bind(binding.login.inflate())
            } else {
                ViewUtil.setViewVisible(loginBinding?.root)
            }
            var userName = DyUtilMethod.getAccountName()
            // With no account name, the app name is shown in its place.
            if (TextUtils.isEmpty(userName)) {
                userName = DyUtilMethod.getAppName(context)
            }
            loginBinding?.username?.text = userName
        }

        private fun inflateUnLoginView() {
            if (binding.unLogin.parent != null) {
                unLoginBinding = UcvipPortalMemberUnloginBinding.bind(binding.unLogin.inflate())
                // The button setup and its login click are attached only on first inflation, since
                // the button views persist for the holder's life.
                unLoginBinding?.noLoginButton?.let { e_2(it, 2) }
                unLoginBinding?.noLoginButton?.setOnClickListener {
                    goLoginPage()
                }
            } else {
                ViewUtil.setViewVisible(unLoginBinding?.root)
            }
        }


        override fun onBind(position: Int, item: VipHomeDto.OppoMemberInfoVo) {
            PressAnimHelper.setAnimation(binding.userContent)
            // The check is by reference, so a new object with the same content still counts as a
            // new item and resets the notice flag.
            if (oppoMemberInfoDto !== item) {
                mIsClicked = false
            }
            oppoMemberInfoDto = item
            val data = item.extConfigDto
            if (data == null) {
                showDefaultData()
            } else {
                // A null or any other type value shows the logged-out layout.
                mIsLogin = "LOGIN".equals(data.type, ignoreCase = true)
                if (mIsLogin) {
                    inflateLoginView()
                    showLoginView(data, item.isCache)
                } else {
                    inflateUnLoginView()
                    showUnLoginView(data)
                }
            }

            // With no config or an empty image URL the default background is used, and both
            // branches pass the same 16 dp converted to pixels.
            if (data != null && !TextUtils.isEmpty(data.imageUrl)) {
                ImageLoaderUtil.loadImageView(binding.card, data.imageUrl, McDisplayUtil.dip2px(context, 16f))
            } else {
                ImageLoaderUtil.setDefaultCardBackground(binding.card, McDisplayUtil.dip2px(context, 16f))
            }

            // When mIsLogin came from showDefaultData and there is no config, a tap does nothing.
            // Otherwise a logged-in tap prefers memberInfo.linkInfo and falls back to cardLinkInfo
            // serialized as JSON.
            binding.userContent.setOnClickListener {
                if (mIsLogin) {
                    if (data != null) {
                        if (TextUtils.isEmpty(oppoMemberInfoDto?.memberInfo?.linkInfo)) {
                            DeepLinkUtil.deepLink(context, JsonUtil.toJson(data.cardLinkInfo))
                        } else {
                            DeepLinkUtil.deepLink(context, oppoMemberInfoDto?.memberInfo?.linkInfo)
                        }
                        val params = mutableMapOf<String, String>()
                        params["grade_type"] = data.level
                        DyBuryingPointMethod.clickStatisticMap("index", "user_card_btn", data.upgradeScore.toString(), null, "native_page", params, null)
                    }
                } else {
                    goLoginPage()
                }
            }
        }

        private fun goLoginPage() {
            // Opens the login flow first, then passes an event map describing a click on the
            // card's login entry to a.a.
            DyJumpMethod.processLoginJump(context, false, "")
            val params = mutableMapOf<String, String>()
            params["log_tag"] = "index"
            params["event_id"] = "user_card_login"
            params["type"] = "click"
            params["event_result"] = "page"
            params["page_mode"] = "native_page"
            a.a(params)
        }

        private fun showDefaultData() {
            // No config is available, so the state is taken from the account helper. That result
            // also decides what a card tap does in onBind's listener.
            mIsLogin = CommonAccountHelper.syncIsLogin(context)
            if (mIsLogin) {
                inflateLoginView()
            } else {
                inflateUnLoginView()
            }
            ImageLoaderUtil.setDefaultCardBackground(binding.card, McDisplayUtil.dip2px(context, 16f))
        }

        // 自定义三个字段
        private fun setMemberCardExtValue(title: TextView?, subTitle: TextView?, data: VipHomeDto.MemberCardInfoDto.MemberCardInfoContent.MemberCardExtConfig) {
            when {
                // Selects the title source from the column type. EXP and CREDIT use the numeric
                // field with a fixed subtitle string, CUSTOM uses both free-text fields, and an
                // unknown type leaves the previous texts in place.
                MEMBER_CARD_EXP.equals(data.type, ignoreCase = true) -> {
                    title?.text = data.exp.toString()
                    subTitle?.text = context.getString(R.string.ucvip_portal_growth_amount)
                }

                MEMBER_CARD_CREDIT.equals(data.type, ignoreCase = true) -> {
                    title?.text = data.amount.toString()
                    subTitle?.text = context.getString(R.string.ucvip_portal_credit_point)
                }

                MEMBER_CARD_CUSTOM.equals(data.type, ignoreCase = true) -> {
                    title?.text = data.col1
                    subTitle?.text = data.col2
                }

                else -> {}
            }
            if (title is NumberScrollTextView) {
                // isUpdate is cleared after its first use, so only the first bind after the data
                // changes passes true to start. Rebinding the same object passes false.
                if (data.isUpdate) {
                    title.setSpeeds().start(true)
                    data.isUpdate = false
                } else {
                    title.setSpeeds().start(false)
                }
            }
        }

        // 正常展示数据
        private fun updateText(index: Int) {
            val data = oppoMemberInfoDto
            if (data == null) return
            // Returns quietly on any missing level, and also when the entry at index or its
            // extConfig is null.
            val dataMemberCardContent = data.memberInfo ?: return
            val dataMemberCardContents = dataMemberCardContent.contents ?: return
            if (dataMemberCardContents[index] == null || dataMemberCardContents[index].extConfig == null) {
                return
            }
            // Index 0 fills the growth column and 1 fills the point column. Every index from 2 up
            // fills the custom column from contents[2].
            when (index) {
                0 -> {
                    setMemberCardExtValue(loginBinding?.growthTitle, loginBinding?.growthSubTitle, dataMemberCardContents[index].extConfig)
                }

                1 -> {
                    setMemberCardExtValue(loginBinding?.pointTitle, loginBinding?.pointSubTitle, dataMemberCardContents[index].extConfig)
                }

                else -> {
                    setMemberCardExtValue(loginBinding?.customTitle, loginBinding?.customSubTitle, dataMemberCardContents[index].extConfig)
                }
            }
        }


        /**
         * Called only when there are at least two columns. It turns off the single-value layout
         * (icon, growth number, suffix, dividers) and shows the top icon and the column row.
         */
        private fun setView(dataMemberCardContent: VipHomeDto.MemberCardInfoDto) {
            ViewUtil.setViewGone(loginBinding?.icon, loginBinding?.growth, loginBinding?.growthValueSuffix, loginBinding?.dividerOne, loginBinding?.dividerTwo)
            ViewUtil.setViewVisible(loginBinding?.iconTop, loginBinding?.ll)
            for ((index, dataMemberCardContent) in dataMemberCardContent.contents.withIndex()) {
                when (index) {
                    0 -> {
                        updateText(0)
                        loginBinding?.growthLl?.setOnClickListener {
                            DeepLinkUtil.deepLink(loginBinding?.growthLl?.context, dataMemberCardContent.linkInfo)
                        }
                    }

                    1 -> {
                        // The growth column and the first divider become visible here, at the
                        // second entry, because the single-value path may have hidden them.
                        ViewUtil.setViewVisible(loginBinding?.growthLl, loginBinding?.dividerOne, loginBinding?.pointLl)
                        updateText(1)
                        loginBinding?.pointLl?.setOnClickListener {
                            DeepLinkUtil.deepLink(loginBinding?.pointLl?.context, dataMemberCardContent.linkInfo)
                        }
                    }

                    else -> {
                        ViewUtil.setViewVisible(loginBinding?.customLl, loginBinding?.dividerTwo)
                        updateText(2)
                        // Each column's tap opens the linkInfo of the entry bound in that loop
                        // pass.
                        loginBinding?.customLl?.setOnClickListener {
                            DeepLinkUtil.deepLink(loginBinding?.customLl?.context, dataMemberCardContent.linkInfo)
                        }
                    }
                }
            }
            // With exactly two entries the custom column stays hidden, because it may still be
            // visible from an earlier bind with three. With three entries all columns and both
            // dividers show.
            if (dataMemberCardContent.contents.size == 2) {
                ViewUtil.setViewGone(loginBinding?.customLl, loginBinding?.dividerTwo)
            }
        }

        private fun showLoginView(data: VipHomeDto.OppoMemberInfoDto.OppoMemberInfoConfigDto, isCache: Boolean) {
            // Hides the logged-out layout left over from a previous bind of this holder.
            ViewUtil.setViewGone(unLoginBinding?.root)
            val level = data.level
            if (!TextUtils.isEmpty(level)) {
                loginBinding?.level?.visibility = View.VISIBLE
                loginBinding?.level?.text = level
            } else {
                loginBinding?.level?.visibility = View.GONE
                // An empty level sends the card through showDefaultData. That can set mIsLogin
                // false and show the logged-out layout again, while the rest of this method still
                // fills the login views.
                showDefaultData()
            }
            val iconUrl = data.iconUrl
            if (!TextUtils.isEmpty(iconUrl)) {
                loginBinding?.icon?.let {
                    ImageLoaderUtil.loadImageView(it, iconUrl, 0)
                }
                loginBinding?.iconTop?.let {
                    ImageLoaderUtil.loadImageView(it, iconUrl, 0)
                }
            } else {
                loginBinding?.icon?.setImageResource(R.drawable.ucvip_portal_default_login_icon)
                loginBinding?.iconTop?.setImageResource(R.drawable.ucvip_portal_default_login_icon)
            }
            // After the user taps a notice button, rebinding the same item must not reset the
            // notice back to its first entry; a new item starts again at it.
            if (!mIsClicked) {
                updateGetGrowth(true, oppoMemberInfoDto)
            }
            val memberInfoVo = oppoMemberInfoDto
            if (memberInfoVo != null) {
                val dataMemberCardContent = memberInfoVo.memberInfo
                if (dataMemberCardContent != null) {
                    // Zero or one column falls back to the single growth value and returns before
                    // the show statistic at the end. That statistic is sent only when there are
                    // two or more columns or memberInfo is missing.
                    if (dataMemberCardContent.contents == null || dataMemberCardContent.contents.size == 0) {
                        setDefaultText(data)
                        return
                    }
                    if (dataMemberCardContent.contents.size == 1) {
                        setDefaultText(data)
                        // With a single entry, its link is attached to the growth suffix instead
                        // of to a column.
                        val linkInfo = dataMemberCardContent.contents[0].linkInfo
                        loginBinding?.growthValueSuffix?.setOnClickListener {
                            DeepLinkUtil.deepLink(loginBinding?.growthValueSuffix?.context, linkInfo)
                        }
                        return
                    }
                    setView(dataMemberCardContent)
                } else {
                    setDefaultText(data)
                }
            } else {
                setDefaultText(data)
            }
            if (!isCache) {
                // 用户中心卡片 统计
                DyBuryingPointMethod.showStatisticMap("index", "user_card", data.upgradeScore.toString(), null, "native_page", null, null)
            }
        }

        private fun setDefaultText(data: VipHomeDto.OppoMemberInfoDto.OppoMemberInfoConfigDto) {
            // A score of 0 hides the number and suffix. Any other score, such as 120, shows the
            // icon, the suffix and the text "120".
            if (data.upgradeScore == 0) {
                ViewUtil.setViewGone(loginBinding?.growth, loginBinding?.growthValueSuffix)
            } else {
                ViewUtil.setViewVisible(loginBinding?.icon, loginBinding?.growthValueSuffix, loginBinding?.growth)
                loginBinding?.growth?.text = data.upgradeScore.toString()
            }
            // The column row, top icon and dividers are always hidden here, undoing whatever
            // setView showed before.
            ViewUtil.setViewGone(loginBinding?.ll, loginBinding?.iconTop, loginBinding?.dividerOne, loginBinding?.dividerTwo)
        }

        private fun updateGetGrowth(isFirst: Boolean, data: VipHomeDto.OppoMemberInfoDto?) {
            /**没有数据时隐藏气泡*/
            if (data?.contents == null || data.contents != null && data.contents?.size == 0) {
                ViewUtil.setViewGone(noticeBinding?.root)
                return
            }
            if (binding.notice.parent != null) {
                noticeBinding = UcvipPortalMemberNoticeBinding.bind(binding.notice.inflate())
            } else {
                ViewUtil.setViewVisible(noticeBinding?.root)
            }
            // A first call restarts at entry 1. A later call first reports a click for the entry
            // just tapped, then moves to the next.
            if (isFirst) {
                mGrowthIndex = 1
            } else {
                uploadTrack(data.isCache, data.contents, false)
                ++mGrowthIndex
            }
            // For example, with two entries the first bind shows contents[0]. One disappearing tap
            // moves to index 2 and shows contents[1]. Another moves to 3, which is greater than 2,
            // so the bubble is hidden.
            if (mGrowthIndex > data.contents.size) {
                ViewUtil.setViewGone(noticeBinding?.root)
            } else {
                noticeBinding?.btnText?.text = data.contents[mGrowthIndex - 1].btnText
                noticeBinding?.btnText?.let { PressAnimHelper.setAnimation(it) }
                noticeBinding?.btnText?.setOnClickListener {
                    mIsClicked = true
                    // The index is read when the tap happens, so the link and extConfig belong to
                    // the entry shown at that moment.
                    DeepLinkUtil.deepLink(noticeBinding?.btnText?.context, data.contents[mGrowthIndex - 1].linkInfo)
                    val extConfigDto = data.contents[mGrowthIndex - 1].extConfig
                    // Only entries whose displayRule is exactly CLICK_DISAPPEAR advance after a
                    // tap. Other entries stay on screen.
                    if (extConfigDto != null && !TextUtils.isEmpty(extConfigDto.displayRule) && CLICK_DISAPPEAR == extConfigDto.displayRule && !mIsAdvancePending) {
                        mIsAdvancePending = true
                        BackgroundExecutor.getMainHandler().postDelayed({
                            mIsAdvancePending = false
                            // If the holder was rebound to another item during the delay, the
                            // advance is dropped so the old list does not drive the new bubble.
                            if (data === oppoMemberInfoDto) {
                                updateGetGrowth(false, data)
                            }
                        }, 500)
                    }
                }
                noticeBinding?.title?.text = data.contents[mGrowthIndex - 1].title
                // Reports a show event each time an entry is displayed, including the first one.
                uploadTrack(data.isCache, data.contents, true)
            }
        }

        private fun uploadTrack(isCache: Boolean, data: List<VipHomeDto.OppoMemberInfoDto.Content>, isShow: Boolean) {
            if (!isCache) {
                // Once the index has run past the list there is no entry to report, so nothing is
                // sent.
                if (mGrowthIndex > data.size) {
                    return
                }
                // Each event carries the entry title as bar_text and a track id derived from the
                // entry's linkInfo.
                val trackId = TrackIdUtil.getTrackId(data[mGrowthIndex - 1].linkInfo)
                val params: MutableMap<String, String> = mutableMapOf()
                params["bar_text"] = data[mGrowthIndex - 1].title
                if (isShow) {
                    DyBuryingPointMethod.showStatisticMap("index", "get_growth_bar", "", null, "native_page", params, trackId)
                } else {
                    DyBuryingPointMethod.clickStatisticMap("index", "get_growth_btn", "", null, "native_page", params, trackId)
                }
            }
        }

        private fun showUnLoginView(data: VipHomeDto.OppoMemberInfoDto.OppoMemberInfoConfigDto) {
            // Hides both logged-in views, because the holder may have shown them for an earlier
            // item.
            ViewUtil.setViewGone(loginBinding?.root, noticeBinding?.root)
            // With an empty title, none of the three texts are overwritten, so the layout keeps
            // its current or default strings.
            if (!TextUtils.isEmpty(data.title)) {
                unLoginBinding?.noLoginTitle?.text = data.title
                unLoginBinding?.noLoginDesc?.text = data.desc
                unLoginBinding?.noLoginButton?.text = data.button
            }
        }
    }
}
