/*
 * Picks the home-feed view holder for a view type, or returns null when the type is not one of
 * three handled here or no context is given. View type 8311 builds an assist card holder and gives
 * it a service builder. The near-store code wraps a shop holder tied to the fragment. The
 * stack-card code wraps a tablet or phone holder, chosen by the context's isPad check.
 */
package com.platform.usercenter.store.home.mall

import android.content.Context
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.utils.isPad
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.viewholder.AssistCardViewHolder
import com.heytap.store.homemodule.data.HomeDataBean
import com.platform.usercenter.shop.common.network.getBuilder
import com.platform.usercenter.store.home.constant.HomePageConstant
import com.platform.usercenter.store.home.holder.HomeExtendHolderWrapper
import com.platform.usercenter.store.home.holder.ServiceShopHolder
import com.platform.usercenter.store.home.holder.StackCardIExtendHolder
import com.platform.usercenter.store.home.holder.StackCardPadIExtendHolder

fun creatorHolder(
    env: HomeEnvironment,
    parent: ViewGroup,
    viewType: Int,
    registerTarget: Context?,
    fragment: Fragment
): BaseRViewHolder<HomeDataBean>? {
    // The context is checked before the view type, so a null context yields null for every type,
    // even the two branches that never use it.
    registerTarget ?: return null
    return when (viewType) {
        8311 -> {
            // create may return null or a holder of another type, so the builder is set only when
            // the result really is an AssistCardViewHolder.
            AssistCardViewHolder.create(env, parent, viewType)
                ?.apply { if (this is AssistCardViewHolder) setServiceBuilder(getBuilder()) }
        }
        HomePageConstant.MODEL_CODE_NEAR_STORE -> {
            HomeExtendHolderWrapper(ServiceShopHolder(fragment))
        }
        HomePageConstant.MODEL_CODE_STACK_CARD -> {
            HomeExtendHolderWrapper(
                if (registerTarget.isPad()) {
                    StackCardPadIExtendHolder(registerTarget)
                } else {
                    StackCardIExtendHolder(registerTarget)
                }
            )
        }
        else -> null
    }

}
