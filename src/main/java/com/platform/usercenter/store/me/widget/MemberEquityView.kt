/*
 * Fills the member equity card for one grade. refrenshMemberEquity posts its work to the UI
 * thread, picks the LanternData entries whose seq equals the given grade, shows the first three
 * details in fixed icon-and-title slots, sets the grade name and colour, and loads the grade icon.
 * The header's link and login flag land in headLink and isLoginJump, which the card listener
 * registered once in initClick reads at click time, so later refreshes change where the card leads
 * without registering it again.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.heytap.store.base.core.util.runOnUiThread
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.shop.common.util.UcViewExposureUtil
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.bean.LanternDetailBean
import com.platform.usercenter.store.me.databinding.UcvipMemberEquityViewBinding
import com.platform.usercenter.store.me.utils.GradeUtils

class MemberEquityView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseFrameLayout<UcvipMemberEquityViewBinding>(context, attr, defStyleAttr) {
    /**
     * Null until a refresh finds a matching entry; a null link is still passed to JumpUtil on card
     * clicks.
     */
    var headLink: String? = null
    var isLoginJump: Boolean = false
    /**
     * Declared above init so it holds the layout id when initView runs from init.
     */
    private val layoutId = R.layout.ucvip_member_equity_view
    override fun getLayoutId(): Int {
        return layoutId
    }

    init {
        // initClick uses binding, so the layout has to be inflated first.
        initView()
        initClick()
    }

    /**
     * 跳转
     */
    private fun jumpClick(bean: LanternDetailBean) {
        JumpUtil.jumpLink(context, bean.link, bean.isLogin)
        bean.clickReportBean?.let {
            StatisticsUtil.sensorsStatistics(
                UcSensorConstant.CLICK_REPORT_EVET,
                it
            )
        }
    }

    private fun initClick() {
        binding.memberEquityCard.setOnClickListener {
            // Reads the fields when clicked, not when the listener is set.
            JumpUtil.jumpLink(context, headLink, isLoginJump)
        }
    }

    /**
     * 刷新会员权益模块
     */
    fun refrenshMemberEquity(list: List<LanternData>?, seq: Int) {
        runOnUiThread {
            // A null or empty list returns before anything is drawn, so the grade icon below is
            // not loaded either.
            if (list.isNullOrEmpty()) {
                return@runOnUiThread
            }
            // Entries with a null seq are skipped; if several match, each is applied in turn and
            // the last one's name and link win.
            list.forEachIndexed { _, data ->
                data.seq?.let {
                    if (seq == it) {
                        //当前等级
                        val details = data.details
                        // Only indexes 0 to 2 have a slot; a fourth detail and beyond is ignored,
                        // and slots with no detail keep the visibility and content they had.
                        for ((i, detail) in details.withIndex()) {
                            when (i) {
                                0 -> {
                                    binding.ivVipSubSc.visibility = View.VISIBLE
                                    binding.txVipSubSc.visibility = View.VISIBLE
                                    Glide.with(context).load(detail.pic)
                                        .into(binding.ivVipSubSc)
                                    binding.txVipSubSc.text = detail.title
                                    // Slot titles get the grade colour with the extra 0.85f
                                    // argument, while the name below uses the one-argument form.
                                    binding.txVipSubSc.setTextColor(
                                        GradeUtils.getMemberTextColor(
                                            seq,
                                            0.85f
                                        )
                                    )
                                    // A click listener is only attached when the detail has a
                                    // link.
                                    if (!TextUtils.isEmpty(detail.link)) {
                                        binding.ivVipSubSc.setOnClickListener { jumpClick(detail) }
                                        binding.txVipSubSc.setOnClickListener { jumpClick(detail) }
                                    }
                                    // Exposure reporting is tied to the icon view, not the title.
                                    showExposure(detail, binding.ivVipSubSc)
                                }
                                1 -> {
                                    binding.ivVipSubTm.visibility = View.VISIBLE
                                    binding.txVipSubTm.visibility = View.VISIBLE
                                    Glide.with(context).load(detail.pic)
                                        .into(binding.ivVipSubTm)
                                    binding.txVipSubTm.text = detail.title
                                    binding.txVipSubTm.setTextColor(
                                        GradeUtils.getMemberTextColor(
                                            seq,
                                            0.85f
                                        )
                                    )
                                    if (!TextUtils.isEmpty(detail.link)) {
                                        binding.ivVipSubTm.setOnClickListener { jumpClick(detail) }
                                        binding.txVipSubTm.setOnClickListener { jumpClick(detail) }
                                    }
                                    showExposure(detail, binding.ivVipSubTm)
                                }
                                2 -> {
                                    binding.ivVipSubJgbh.visibility = View.VISIBLE
                                    binding.txVipSubJgbh.visibility = View.VISIBLE
                                    Glide.with(context).load(detail.pic)
                                        .into(binding.ivVipSubJgbh)
                                    binding.txVipSubJgbh.text = detail.title
                                    binding.txVipSubJgbh.setTextColor(
                                        GradeUtils.getMemberTextColor(
                                            seq,
                                            0.85f
                                        )
                                    )
                                    if (!TextUtils.isEmpty(detail.link)) {
                                        binding.ivVipSubJgbh.setOnClickListener { jumpClick(detail) }
                                        binding.txVipSubJgbh.setOnClickListener { jumpClick(detail) }
                                    }
                                    showExposure(detail, binding.ivVipSubJgbh)
                                }
                            }
                        }
                        binding.txVipName.setTextColor(
                            GradeUtils.getMemberTextColor(
                                seq
                            )
                        )
                        val headerInfo = data.headerInfo
                        binding.txVipName.text = headerInfo?.title
                        headLink = headerInfo?.moreLink
                        // False when the header or its flag is null.
                        isLoginJump = headerInfo?.moreIsLogin ?: false
                    }
                }
            }
            // Runs for every non-empty list, whether or not any entry matched seq.
            ImageLoader.load(context, GradeUtils.getMemberGradeIcon(seq))
                .into(binding.ivVipLogo)
        }
    }

    /**
     * Hands the view and the detail's exposure bean to UcViewExposureUtil; it is called once per
     * shown slot on each refresh.
     */
    fun showExposure(detail: LanternDetailBean, view: View) {
        UcViewExposureUtil.attachExposure(view, detail.exposureReportBean)
    }
}
