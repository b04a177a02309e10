/*
 * Shows one benefit as an icon and a title, both tinted with a color that depends on the member
 * grade. The view inflates its layout through BaseFrameLayout and calls initView while it is being
 * built. Callers then pass a LanternDetailBean and a grade code to setData, which can be called
 * again to rebind the same view.
 */
package com.platform.usercenter.store.me.widget

import android.content.Context
import android.util.AttributeSet

import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R
import com.platform.usercenter.store.me.bean.LanternDetailBean
import com.platform.usercenter.store.me.databinding.UcvipMemberBenefitViewBinding
import com.platform.usercenter.store.me.utils.GradeUtils

/**
 * 权益自定义View
 */
class MemberBenefitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    BaseFrameLayout<UcvipMemberBenefitViewBinding>(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int = R.layout.ucvip_member_benefit_view

    init {
        initView()
    }

    /**
     *  设置数据显示
     *
     *  @param data 实体
     */
    fun setData(data: LanternDetailBean, gradeCode: Int) {
        // One color from GradeUtils tints both the icon and the title, so the two always match for
        // a given grade code.
        val color = GradeUtils.getMemberTextColor(gradeCode, 0.85f)
        binding.ivIcon.apply {
            // A null pic becomes an empty string, so the loader always gets a non-null argument.
            ImageLoader.load(data.pic ?: "").into(this)
            setColorFilter(color)
        }
        binding.tvTitle.apply {
            text = data.title
            setTextColor(color)
        }
    }
}
