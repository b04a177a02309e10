/*
 * Maps a member grade code to its text colour and grade icon resource, and any unknown grade falls
 * back to the normal-grade resources.
 */
package com.platform.usercenter.store.me.utils

import com.heytap.store.platform.tools.ResourcesUtils
import com.oneplus.member.R
import com.platform.usercenter.store.me.constant.MyConstant
import com.platform.usercenter.tools.ui.ColorUtils

object GradeUtils {

    /**
     * For example, level 3 with alpha 0.5 resolves R.color.ucvip_jk_vip and then passes it through
     * ColorUtils.setAlphaComponent, while level 0 gets the normal-grade colour.
     */
    fun getMemberTextColor(level: Int, alpha: Float = 1f): Int {
        val color = ResourcesUtils.getColor(
            when (level) {
                MyConstant.VIP_GRADE_CODE_NORMAL -> R.color.ucvip_pt_vip
                MyConstant.VIP_GRADE_CODE_SILVER -> R.color.ucvip_yk_vip
                MyConstant.VIP_GRADE_CODE_GOLD -> R.color.ucvip_jk_vip
                MyConstant.VIP_GRADE_CODE_DRILL -> R.color.ucvip_zk_vip
                else -> R.color.ucvip_pt_vip
            }
        )
        // Only an alpha of exactly 1f skips the alpha step and returns the colour as it was
        // resolved.
        return if (alpha == 1f) {
            color
        } else {
            ColorUtils.setAlphaComponent(color, alpha)
        }
    }

    fun getMemberGradeIcon(level: Int): Int {
        return when (level) {
            MyConstant.VIP_GRADE_CODE_NORMAL -> R.drawable.ucvip_nomal_vip
            MyConstant.VIP_GRADE_CODE_SILVER -> R.drawable.ucvip_yk_vip
            MyConstant.VIP_GRADE_CODE_GOLD -> R.drawable.ucvip_jk_vip
            MyConstant.VIP_GRADE_CODE_DRILL -> R.drawable.ucvip_zk_vip
            else -> R.drawable.ucvip_nomal_vip
        }
    }
}
