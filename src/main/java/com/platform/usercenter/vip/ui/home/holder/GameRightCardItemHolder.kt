/*
 * Binds one game-benefit card: title, subtitle, an optional label, an image and a button. The card
 * root and the button both call goDeepLink, which resolves link info from the item's account data,
 * opens the deep link, and then records a click under the link's track id. bindData must run
 * before any click, because clickStatistic reads the itemData stored there and records nothing
 * while it is null. When the card is not inside a view pager, adapterScreen makes it a square of
 * the normal content width.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.coui.appcompat.button.e_2
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.data.vo.GameRightCardDto
import com.platform.usercenter.vip.databinding.UcvipPortalCardGameBenefitBinding
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyDeepLinkMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyImageLoaderMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod
import v2.a

class GameRightCardItemHolder(
    private val context: Context,
    private val binding: UcvipPortalCardGameBenefitBinding,
    private val isViewPager: Boolean
) : BaseVH<GameRightCardDto.ItemData>(context, binding.root) {

    private fun goDeepLink(item: GameRightCardDto.ItemData) {
        val linkInfo = LinkInfoHelp.getLinkInfoFromAccount(context, item.linkDataAccount)
        DyDeepLinkMethod.deepLinkByLinkInfo(context, linkInfo)
        // A missing track id is sent as an empty string, so a click is still recorded.
        if (linkInfo.trackId == null) {
            clickStatistic("")
        } else {
            clickStatistic(linkInfo.trackId!!)
        }
    }

    fun adapterScreen() {
        // In view-pager mode the inflated layout size is left untouched.
        if (!isViewPager) {
            val normalContentWidth = DyUtilMethod.getNormalContentWidth()
            binding.root.layoutParams.width = normalContentWidth
            binding.root.layoutParams.height = normalContentWidth
            // Setting the layout params to the same object asks the view for a new layout, so the
            // width and height changed above take effect.
            binding.root.layoutParams = binding.root.layoutParams
            mContext.resources.getDimensionPixelSize(com.oneplus.member.R.dimen.usercenter_ui_size_moudle_m).run {
                binding.glContentBottom.setGuidelineEnd(this)
            }
        }
    }

    /**
     * Set on every bind and read by clickStatistic, so clicks report the item currently bound.
     */
    var itemData: GameRightCardDto.ItemData? = null
    /**
     * 游戏专区埋点
     */
    fun clickStatistic(trackId: String) {
        // Before the first bind there is no item, and no event is sent.
        val item = itemData ?: return
        val map = HashMap<String, String>()
        map["item_title"] = item.subTitle
        map["btn_text"] = item.btnText
        map["item_id"] = item.id.toString()
        map["item_detail"] = item.title
        DyBuryingPointMethod.clickStatisticMap(
            "index",
            "index_item_btn",
            "",
            null,
            "native_page",
            map, trackId
        )
    }

    override fun bindData(item: GameRightCardDto.ItemData) {
        itemData = item
        adapterScreen()
        binding.ucvipPortalTvGameTitle.text = item.title
        binding.ucvipPortalTvGameSubtitle.text = item.subTitle
        binding.ucvipPortalBtnGameReceive.run {
            e_2(this, 2)
            text = item.btnText
            setOnClickListener {
                goDeepLink(item)
            }
        }
        // The label is set to GONE when it is empty, so a recycled holder does not keep the
        // previous item's label.
        if (!StringUtil.isEmpty(item.label)) {
            binding.ucvipPortalTvGameLabel.text = item.label
            binding.ucvipPortalTvGameLabel.visibility = View.VISIBLE
        } else {
            binding.ucvipPortalTvGameLabel.visibility = View.GONE
        }
        DyImageLoaderMethod.loadImageView(binding.ucvipPortalIvGame, item.imageUrl,
            a.c(mContext, com.oneplus.member.R.attr.couiRoundCornerM)
        )
        PressAnimHelper.setAnimation(binding.root)
        // The whole card opens the same link as the button.
        binding.root.setOnClickListener {
            goDeepLink(item)
        }
    }

    override fun initView() {

    }

    companion object {
        fun from(parent: ViewGroup, isViewPager: Boolean): GameRightCardItemHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val binding = UcvipPortalCardGameBenefitBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return GameRightCardItemHolder(parent.context, binding, isViewPager)
        }
    }
}
