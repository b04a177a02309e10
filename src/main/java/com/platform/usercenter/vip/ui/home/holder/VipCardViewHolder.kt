/*
 * Binds one card of a SpecialAreaOneDto strip: image, title and subtitle, a press animation, and a
 * click that follows the card's link and reports it. The holder keeps the parent section dto. It
 * uses that dto to find out whether this card comes first, which decides its screen-dependent
 * start margin, and to add the section title to the click statistic. Instances are made through
 * from, which inflates the card layout against the given parent.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.support.util.ScreenAdapterUtil
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.databinding.UcvipPortalVipCardBinding
import com.platform.usercenter.vip.utils.DeepLinkUtil
import com.platform.usercenter.vip.utils.ImageLoaderUtil
import com.platform.usercenter.vip.utils.TrackIdUtil
import com.platform.usercenter.vip.utils.dynamicui.method.DyBuryingPointMethod

class VipCardViewHolder(
    private val context: Context,
    private val dto: VipHomeDto.SpecialAreaOneDto,
    private val binding: UcvipPortalVipCardBinding
) :
    BaseVH<VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent>(context, binding.root) {
    companion object {
        fun from(parent: ViewGroup, dto: VipHomeDto.SpecialAreaOneDto): VipCardViewHolder {
            val binding = UcvipPortalVipCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return VipCardViewHolder(parent.context, dto, binding)
        }
    }


    override fun initView() {}

    override fun bindData(vo: VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent) {
        PressAnimHelper.setAnimation(binding.root)
        adapterScreen(vo)
        ImageLoaderUtil.loadImageView(binding.image, vo.imageUrl, 0)
        binding.title.setText(vo.title)
        binding.subTitle.setText(vo.subTitle)
        binding.root.setOnClickListener {
            DeepLinkUtil.deepLink(context, vo.linkInfo)
            clickStatistic(vo)
        }
    }

    private fun adapterScreen(contentsBeanTemp: VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent) {
        // indexOf compares with equals, so "first" means the first entry equal to vo. Only that
        // card gets a start margin: 24dp where isGridLeast8 holds, 16dp on the narrowest screens,
        // and its existing margin where only isGridLeast4 holds. Every other card gets 0.
        if (dto.contents.indexOf(contentsBeanTemp) == 0) {
            if (ScreenAdapterUtil.isGridLeast8(context)) {
                setMargin(24f)
            } else if (ScreenAdapterUtil.isGridLeast4(context)) {
                // margin left unchanged
            } else {
                setMargin(16f)
            }
        } else {
            setMargin(0f)
        }
    }

    /**
     * Only layout params that are RecyclerView.LayoutParams are changed. The dp value is converted
     * to pixels by dip2px, and the params are reassigned so the view picks up the new margin.
     */
    private fun setMargin(value: Float) {
        val layoutParams = binding.root.layoutParams
        var layoutParamsRv: RecyclerView.LayoutParams? = null
        if (layoutParams is RecyclerView.LayoutParams) {
            layoutParamsRv = layoutParams
        }
        layoutParamsRv?.marginStart = McDisplayUtil.dip2px(context, value)
        layoutParamsRv?.let {
            binding.root.layoutParams = it
        }
    }

    /**
     * 点击上报
     */
    fun clickStatistic(vo: VipHomeDto.SpecialAreaOneDto.SpecialAreaOneContent) {
        // Reports the card title (empty when null) as the label, the parent section's title under
        // recommend_title, and the card's track id.
        val title = dto.title
        val hashMap = HashMap<String, String>()
        hashMap.put("recommend_title", title ?: "")
        DyBuryingPointMethod.clickStatisticMap(
            "index",
            "official_recommendation_right",
            vo.title ?: "",
            null,
            "native_page",
            hashMap,
            TrackIdUtil.getTrackId(vo.linkInfo)
        )
    }
}
