/*
 * Binds one card entry of a mine-page list: it loads the rounded background and the icon, fills
 * the title and subtitle when present, and sets a click that opens the entry's link info through
 * VipMineListAdapter. It also offers a lazily built translationX animator on the card root, whose
 * start and end values are left to the caller.
 */
package com.platform.usercenter.vip.ui.mine.holder

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.PathInterpolator

import com.platform.usercenter.mctools.McBaseApp
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.mctools.ui.NoDoubleClickListener
import com.platform.usercenter.support.glide.GlideManager
import com.platform.usercenter.support.util.PressAnimHelper
import com.platform.usercenter.vip.VipMinePageTrace
import com.platform.usercenter.vip.data.vo.MineListVo
import com.platform.usercenter.vip.databinding.UcvipPortalMineFragmentRvCardRvItemBinding
import com.platform.usercenter.vip.ui.home.holder.BaseQuickViewHolder
import com.platform.usercenter.vip.ui.mine.adapter.VipMineListAdapter

import g8.a

class CardItemHolder(val binding: UcvipPortalMineFragmentRvCardRvItemBinding) : BaseQuickViewHolder<MineListVo.VipCardBean.Contents?>(binding) {
    override fun onBind(position: Int, item: MineListVo.VipCardBean.Contents?) {
        // A null item leaves the view untouched and sets no click listener.
        if (item == null) return

        if (!item.imageUrl.isNullOrEmpty()) {
            // The corner radius is 12dp converted to pixels with the application context, for
            // example 36px on a density-3 screen.
            GlideManager.getInstance().setCircularImage(
                binding.ucvipPortalMineFragmentRvCardRvItemBg, item.imageUrl, true,
                McDisplayUtil.dip2px(McBaseApp.getContext(), 12f)
            )
        }
        if (!item.iconUrl.isNullOrEmpty()) {
            GlideManager.getInstance().loadView(context, item.iconUrl, binding.ucvipPortalMineFragmentRvCardRvItemIcon)
        }
        if (!item.title.isNullOrEmpty()) {
            binding.ucvipPortalMineFragmentRvCardRvItemTitle.text = item.title
        }
        if (!item.subTitle.isNullOrEmpty()) {
            binding.ucvipPortalMineFragmentRvCardRvItemSubtitle.text = item.subTitle
        }
        // Each bind replaces the previous listener, so a click always acts on the item bound last.
        itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                VipMineListAdapter.openLinkInfo(getContext(), item.linkInfo)
                // A null title is sent as an empty string.
                a.a(VipMinePageTrace.myClickMap("user_id_btn", "", item.title ?: ""))
            }

        })
        PressAnimHelper.setAnimation(itemView)
    }

    /**
     * Built on first access and then reused; only the target, a 360 ms duration, a cubic Bézier
     * easing with control points (0.05, 0.15) and (0.15, 1) and the translationX property are set,
     * so callers supply values before starting it.
     */
    val itemAnimator by lazy {
        ObjectAnimator().apply {
            target = binding.ucvipPortalVipMineFragmentRvCardRvItem
            duration = 360L
            interpolator = PathInterpolator(0.05f, 0.15f, 0.15f, 1f)
            propertyName = "translationX"
        }
    }
}
