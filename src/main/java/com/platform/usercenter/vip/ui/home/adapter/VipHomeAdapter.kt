/*
 * Chooses how each home-page card is drawn. The init block registers one item listener per view
 * type and installs the adapter itself as the view-type resolver, and onItemViewType turns each
 * HomeDto's cardCode string into one of those types. The adapter only selects listeners: inflating
 * and binding a card are left to the listener registered for its type. The fragment is passed on
 * only to the offline-store and feature-task listeners.
 */
package com.platform.usercenter.vip.ui.home.adapter

import com.chad.library.adapter4.BaseMultiItemAdapter
import com.platform.usercenter.vip.data.enums.HomeCardType.IntType
import com.platform.usercenter.vip.data.enums.HomeCardType.LayoutType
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

/**
 * Implements OnItemViewTypeListener itself, so the type of a row is worked out from the list the
 * library passes in each time it asks.
 */
class VipHomeAdapter(val fragment: BaseFragment) : BaseMultiItemAdapter<VipHomeDto.HomeDto>(),
    BaseMultiItemAdapter.OnItemViewTypeListener<VipHomeDto.HomeDto> {
    /**
     * Keys are drawn from both IntType and LayoutType, so the values of the two sets must stay
     * distinct from one another for each key to name a single listener.
     */
    init {
        // Each type registered here must match a value returned by onItemViewType, including EMPTY
        // as the fallback.
        addItemType(IntType.USER_DEVICE_INFO, DeviceInfoItemAdapterListener())
            .addItemType(IntType.OPPO_MEMBER_INFO, MemberInfoItemAdapterListener())
            .addItemType(LayoutType.UNSLIDE_GRID_RECYCLE, LanternGridItemAdapterListener())
            .addItemType(LayoutType.UNSLIDE_LINEAR_RECYCLE, LanternLinearItemAdapterListener())
            .addItemType(IntType.SPECIAL_AREA_ONE, VipCardGroupItemAdapterListener())
            .addItemType(IntType.SPECIAL_AREA_TWO, WelfareGroupItemAdapterListener())
            .addItemType(IntType.RIGHTS_SLIDE, GameRightCardGroupItemAdapterListener())
            .addItemType(IntType.COUPONS, CouponGroupItemAdapterListener())
            .addItemType(IntType.SLIDE, HuoDongCenterGroupItemAdapterListener())
            .addItemType(IntType.NEWER_GIFT, NewerGiftGroupItemAdapterListener())
            .addItemType(IntType.CUSTOM, PhotoCustomGroupItemAdapterListener())
            .addItemType(
                IntType.DOWN_SLIDE,
                MallRightCardGroupItemAdapterListener()
            )
            .addItemType(
                IntType.OFFLINE_STORE,
                OfflineStoreItemAdapterListener(
                    fragment
                )
            )
            .addItemType(
                IntType.FEATURE_TASK,
                FeatureTaskItemAdapterListener(fragment)
            )
            .addItemType(
                IntType.RESOURCE_SWIPER,
                CarouselCardGroupItemAdapterListener()
            )
            .addItemType(
                IntType.EMPTY,
                EmptyViewItemAdapterListener()
            )
            .onItemViewType(this)
    }

    /**
     * Matching is exact string equality on cardCode, so an unknown code or one with different
     * casing, such as "coupons", goes to else and gets EMPTY. Example: cardCode "STORE" yields
     * OFFLINE_STORE and is drawn by OfflineStoreItemAdapterListener, while "TASK" yields
     * FEATURE_TASK. Only UNSLIDE looks past the code at the item itself.
     */
    override fun onItemViewType(
        position: Int,
        list: List<VipHomeDto.HomeDto>
    ): Int {
        // A position outside the list or a null cardCode yields null and falls through to EMPTY, the
        // empty view.
        return when (list.getOrNull(position)?.cardCode) {
            "USER_DEVICE_INFO" -> IntType.USER_DEVICE_INFO
            "SPECIAL_AREA_ONE" -> IntType.SPECIAL_AREA_ONE
            "SPECIAL_AREA_TWO" -> IntType.SPECIAL_AREA_TWO
            "RIGHTS_SLIDE" -> IntType.RIGHTS_SLIDE
            "COUPONS" -> IntType.COUPONS
            "CUSTOM" -> IntType.CUSTOM
            "UNSLIDE" -> {
                // An UNSLIDE item that is not an UnSlideDto also gets the grid type.
                val dto = list.getOrNull(position)
                // Non-grid layouts are shown as a linear lantern list
                if (dto is VipHomeDto.UnSlideDto && dto.layoutType != LayoutType.UNSLIDE_GRID_RECYCLE) {
                    // The item is read again with getOrNull because the when subject kept only the
                    // cardCode, and the type check needs the item itself. layoutType is compared
                    // with the same LayoutType constant used as a view type, so any value other
                    // than the grid constant lands here, not only the linear one.
                    LayoutType.UNSLIDE_LINEAR_RECYCLE
                } else {
                    // Reached when layoutType equals the grid constant exactly.
                    LayoutType.UNSLIDE_GRID_RECYCLE
                }
            }
            "OPPO_MEMBER_INFO" -> IntType.OPPO_MEMBER_INFO
            "SLIDE" -> IntType.SLIDE
            "NEWER_GIFT" -> IntType.NEWER_GIFT
            "DOWN_SLIDE" -> IntType.DOWN_SLIDE
            "STORE" -> IntType.OFFLINE_STORE
            "TASK" -> IntType.FEATURE_TASK
            "RESOURCE_SWIPER" -> IntType.RESOURCE_SWIPER
            else -> IntType.EMPTY
        }
    }
}
