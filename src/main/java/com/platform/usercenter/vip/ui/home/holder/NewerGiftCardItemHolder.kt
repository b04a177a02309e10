/*
 * View holder for a newcomer gift card with a title, subtitle, rounded image, optional button and
 * optional countdown. bindData sizes the card and stores the item for click reporting, then fills
 * the views. It also installs a click handler that resolves a link from the item's account data,
 * opens it and reports the click. The countdown lives in a ViewStub that is inflated at most once
 * per holder and hidden again at the start of each bind.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.coui.appcompat.contextutil.COUIContextUtil
import com.oneplus.member.R
import com.platform.usercenter.mctools.datastructure.StringUtil
import com.platform.usercenter.mctools.json.JsonUtil
import com.platform.usercenter.newcommon.router.LinkInfoHelp
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.data.vo.NewerGiftCardDto
import com.platform.usercenter.vip.databinding.UcvipPortalCardNewerGiftBinding
import com.platform.usercenter.vip.ui.widget.CountDownView
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyDeepLinkMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyImageLoaderMethod
import com.platform.usercenter.vip.utils.dynamicui.method.DyUtilMethod

class NewerGiftCardItemHolder(private val context: Context, private val binding: UcvipPortalCardNewerGiftBinding, private val isViewPager:Boolean) :
    BaseVH<NewerGiftCardDto.ItemData>(context, binding.root) {
    companion object {
        /**
         * Inflates without attaching to the parent and passes the parent's context on for later
         * resource and link lookups.
         */
        fun from(parent: ViewGroup,isViewPager:Boolean): NewerGiftCardItemHolder {
            val binding = UcvipPortalCardNewerGiftBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            return NewerGiftCardItemHolder(parent.context, binding,isViewPager)
        }
    }

    /**
     * Set on each bind and read by statistic, so a click reports the title of the item bound last.
     */
    var itemData: NewerGiftCardDto.ItemData? = null

    /**
     * Any previous countdown is stopped and hidden first; it is shown again only when extConfig
     * parses and has a non-empty leftTime. A
     * non-numeric leftTime throws NumberFormatException from toLong.
     */
    private fun handleCountDown(data: NewerGiftCardDto.ItemData) {
        DyUtilMethod.stopCountdown(binding.root.findViewById<CountDownView>(R.id.count_down_view))
        binding.vsTimer.visibility = View.GONE
        if (StringUtil.isEmpty(data.extConfig)) {
            return
        }
        val extConfigDto = JsonUtil.stringToClass(data.extConfig, NewerGiftCardDto.ItemExtConfig::class.java)
        if (null == extConfigDto || StringUtil.isEmpty(extConfigDto.leftTime)) {
            return
        }
        val leftTime = extConfigDto.leftTime.toLong()
        // Tag 1 marks the stub as already inflated. ViewStub.inflate cannot run twice because the
        // stub is removed from its parent, so later binds only toggle visibility.
        if (binding.vsTimer.tag != 1) {
            binding.vsTimer.inflate()
            binding.vsTimer.tag = 1
        }
        binding.vsTimer.visibility = View.VISIBLE
        // These lookups go through the root because the timer views exist only after the stub has
        // been inflated.
        binding.root.findViewById<TextView>(R.id.tv_title)?.text = data.title
        var countDownView = binding.root.findViewById<CountDownView>(R.id.count_down_view)
        countDownView?.let {
            DyUtilMethod.setCountDownTextView(context, countDownView, "transparent", "coui_color_secondary_neutral", 0)
            DyUtilMethod.setCountDownColonTextView(context, countDownView, "transparent", "coui_color_secondary_neutral", 0)
            // Stopped again before restarting, so a countdown from an earlier bind does not run
            // alongside the new one.
            DyUtilMethod.stopCountdown(countDownView)
            setCountDownTextView(countDownView, leftTime)
        }
    }


     fun adapterScreen(){
        // In a view pager the layout params are left unchanged. Otherwise the card takes the
        // normal content width at a 1.77 ratio; for example, width 354 gives height 200.
        if(!isViewPager) {
            val normalContentWidth = DyUtilMethod.getNormalContentWidth()
            binding.root.layoutParams.width = (normalContentWidth)
            binding.root.layoutParams.height = (normalContentWidth / 1.77).toInt()
            // Reassigning the same params object through the setter makes the view request a new
            // layout with the changed size.
            binding.root.layoutParams = binding.root.layoutParams
        }
    }

    fun setCountDownTextView(countDownView: CountDownView, endTime: Long) {
        // An end time of zero hides the view instead of starting a countdown.
        if (endTime != 0L) {
            countDownView.startCountDown(endTime)
            countDownView.visibility = View.VISIBLE
        } else {
            countDownView.visibility = View.GONE
        }
    }

    override fun initView() {

    }


    fun statistic(trackId: String) {
        // Returns without reporting if no item has been bound yet.
        val data = itemData ?: return
        DyBuryingPointMethod.clickStatisticMap("index",
            "new_machine_get",
            data.title,
            null,
            "native_page",
            null,
            trackId)
    }

    override fun bindData(data: NewerGiftCardDto.ItemData) {
        adapterScreen()
        itemData = data
        binding.ucvipPortalTvGameTitle.text = data.title
        binding.ucvipPortalTvGameSubtitle.text = data.subTitle


        DyImageLoaderMethod.loadImageView(
            binding.ucvipPortalIvGame, data.imageUrl,COUIContextUtil.getAttrDimens(mContext, R.attr.couiRoundCornerM)
        )

        if (StringUtil.isEmpty(data.btnText)) {
            binding.ucvipPortalBtnGameReceive.visibility = View.GONE
        } else {
            binding.ucvipPortalBtnGameReceive.visibility = View.VISIBLE
            binding.ucvipPortalBtnGameReceive.text = data.btnText
        }

        PressAnimHelper.setAnimation(binding.root)

        // The link is resolved on each click rather than at bind time, and a null trackId is
        // reported as an empty string.
        binding.root.setOnClickListener {
            val linkInfo =
                LinkInfoHelp.getLinkInfoFromAccount(context, data.linkDataAccount)
            DyDeepLinkMethod.deepLinkByLinkInfo(context, linkInfo)

            linkInfo.trackId?.let {
                statistic(it)
            } ?: statistic("")
        }

        // Countdown setup runs last on every bind, so a recycled holder first loses any countdown
        // from its previous item.
        handleCountDown(data)
    }
}
