/*
 * Trailing load-state row that reuses the bottom-loading layout only as a static end-of-list
 * message. The holder hides the animation and sets the no-more text once, at creation. Binding
 * only toggles whether the whole row is visible.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.oneplus.member.R
import com.platform.usercenter.vip.databinding.UcvipPortalRvBottomLoadingBinding

class LoadMoreTrailingAdapter :
    TrailingLoadStateAdapter<LoadMoreTrailingAdapter.HomeAdapterBottomViewHolder>(true) {

    class HomeAdapterBottomViewHolder(
        val binding: UcvipPortalRvBottomLoadingBinding,
    ) : QuickViewHolder(binding.root) {
        init {
            binding.apply {
                loadingAnimationView.isVisible = false
                tvLoading.setText(R.string.ucvip_portal_load_more_footer_has_none)
            }
        }

        fun onBind(loadState: LoadState) {
            // Only NotLoading.Complete hides the row; every other load state shows the same fixed
            // text.
            if (loadState == LoadState.NotLoading.Complete) {
                binding.root.isVisible = false
            } else {
                binding.root.isVisible = true
            }
        }
    }

    override fun onBindViewHolder(holder: HomeAdapterBottomViewHolder, loadState: LoadState) {
        holder.onBind(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): HomeAdapterBottomViewHolder {
        // attachToParent is false because the RecyclerView attaches the returned holder's view
        // itself.
        val binding =
            UcvipPortalRvBottomLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HomeAdapterBottomViewHolder(binding)
    }


}
