/*
 * Footer for a SmartRefreshLayout pull-up load that shows a looping Lottie animation above a
 * loading text, both set up once at construction. The refresh layout drives it through
 * onStateChanged and setNoMoreData. setNoMoreData hides both views and records the flag. While
 * that flag is set, onStateChanged returns early, so a later pull-up cannot bring the loading
 * views back until setNoMoreData(false) shows them again.
 */
package com.platform.usercenter.vip.ui.home.holder

import android.annotation.SuppressLint
import androidx.core.view.isVisible
import com.oneplus.member.R
import com.platform.usercenter.mctools.ui.McDisplayUtil
import com.platform.usercenter.vip.databinding.UcvipPortalRvBottomLoadingBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper

@SuppressLint("ViewConstructor")
class LoadMoreFooterWrapper(
    val binding: UcvipPortalRvBottomLoadingBinding,
) : RefreshFooterWrapper(binding.root) {

    /**
     * Set only by setNoMoreData, and checked first in onStateChanged.
     */
    private var isNoMoreData: Boolean = false

    init {
        binding.apply {
            // 一次性设置文本与动画资源
            tvLoading.setText(R.string.uc_member_loading)
            // One of two bundled Lottie files is picked from McDisplayUtil.getDarkLightStatus, so
            // the choice is fixed for the life of this footer.
            val lottieFilePath =
                if (McDisplayUtil.getDarkLightStatus(context)) "usercenter_ui_pull_up_loading.json" else "usercenter_ui_pull_up_loading_night.json"
            loadingAnimationView.setAnimation(lottieFilePath)
            // Int.MAX_VALUE repeats keep the animation looping; it is started here and never
            // stopped in this class.
            loadingAnimationView.repeatCount = Int.MAX_VALUE
            loadingAnimationView.alpha = 1f
            loadingAnimationView.playAnimation()
        }
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState,
    ) {
        // 防止无更多数据文本被意外修改
        if (isNoMoreData) return

        when (newState) {
            RefreshState.PullUpToLoad -> {
                binding.apply {
                    tvLoading.setText(R.string.uc_member_loading)
                    loadingAnimationView.isVisible = true
                }
            }
            else -> {
                // 其他状态暂不处理
            }
        }
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // 使用 Translate 样式
        return SpinnerStyle.Translate
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        binding.apply {
            if (noMoreData) {
                tvLoading.isVisible = false
                loadingAnimationView.isVisible = false
            } else {
                tvLoading.isVisible = true
                loadingAnimationView.isVisible = true
            }
        }
        isNoMoreData = noMoreData
        // Always returns true, which reports the no-more-data state as handled by this footer.
        return true
    }
}
