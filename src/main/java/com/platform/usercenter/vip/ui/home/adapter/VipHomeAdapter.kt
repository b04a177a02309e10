package com.platform.usercenter.vip.ui.home.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.support.base.BaseFragment
import com.platform.usercenter.vip.data.vo.VipHomeDto
import com.platform.usercenter.vip.ui.home.holder.CarouselCardGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.CouponGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.DeviceInfoItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.EmptyViewItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.FeatureTaskItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.GameRightCardGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.HuoDongCenterGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.LanternGridItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.LanternLinearItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.MallRightCardGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.MemberInfoItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.NewerGiftGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.OfflineStoreItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.PhotoCustomGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.VipCardGroupItemAdapterListener
import com.platform.usercenter.vip.ui.home.holder.WelfareGroupItemAdapterListener

class VipHomeAdapter(val fragment: BaseFragment) : BaseMultiItemAdapter<VipHomeDto.HomeDto>(),
    BaseMultiItemAdapter.OnItemViewTypeListener<VipHomeDto.HomeDto> {
    init {
        // Each number registered here must match a value returned by onItemViewType, including -99
        // as the fallback.
        addItemType(1, DeviceInfoItemAdapterListener())
            .addItemType(3, MemberInfoItemAdapterListener())
            .addItemType(1000, LanternGridItemAdapterListener())
            .addItemType(1001, LanternLinearItemAdapterListener())
            .addItemType(12, VipCardGroupItemAdapterListener())
            .addItemType(13, WelfareGroupItemAdapterListener())
            .addItemType(5, GameRightCardGroupItemAdapterListener())
            .addItemType(9, CouponGroupItemAdapterListener())
            .addItemType(7, HuoDongCenterGroupItemAdapterListener())
            .addItemType(4, NewerGiftGroupItemAdapterListener())
            .addItemType(10, PhotoCustomGroupItemAdapterListener())
            .addItemType(
                11,
                MallRightCardGroupItemAdapterListener()
            )
            .addItemType(
                14,
                OfflineStoreItemAdapterListener(
                    fragment
                )
            )
            .addItemType(
                15,
                FeatureTaskItemAdapterListener(fragment)
            )
            .addItemType(
                8,
                CarouselCardGroupItemAdapterListener()
            )
            .addItemType(
                -99,
                EmptyViewItemAdapterListener()
            )
            .onItemViewType(this)
    }

    /**
     * The adapter acts as its own view-type listener, mapping each item's cardCode to a registered
     * type.
     */
    override fun onItemViewType(
        position: Int,
        list: List<VipHomeDto.HomeDto>
    ): Int {
        // A position outside the list or a null cardCode yields null and falls through to -99, the
        // empty view.
        return when (list.getOrNull(position)?.cardCode) {
            "USER_DEVICE_INFO" -> 1
            "SPECIAL_AREA_ONE" -> 12
            "SPECIAL_AREA_TWO" -> 13
            "RIGHTS_SLIDE" -> 5
            "COUPONS" -> 9
            "CUSTOM" -> 10
            "UNSLIDE" -> {
                // An UNSLIDE item that is not an UnSlideDto also gets 1000, the grid type.
                val dto = list.getOrNull(position)
                // Non-grid layouts are shown as a linear lantern list
                if (dto is VipHomeDto.UnSlideDto && dto.layoutType != 1000) {
                    1001
                } else {
                    1000
                }
            }
            "OPPO_MEMBER_INFO" -> 3
            "SLIDE" -> 7
            "NEWER_GIFT" -> 4
            "DOWN_SLIDE" -> 11
            "STORE" -> 14
            "TASK" -> 15
            "RESOURCE_SWIPER" -> 8
            else -> -99
        }
    }
}
