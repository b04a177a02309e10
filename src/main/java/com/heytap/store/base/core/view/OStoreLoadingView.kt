/*
 * Shows a loading overlay by inflating a data-bound layout into this RelativeLayout and binding
 * either the supplied view model or a default LoadingPageVModel. The layout's root takes an empty
 * click listener, so touches never pass to views underneath. Two properties swap the root
 * background after construction. A private helper sets the loading block's top margin so that it
 * sits vertically centred on the physical screen.
 */
package com.heytap.store.base.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.heytap.store.base.core.BR
import com.heytap.store.base.core.data.LoadingPageData
import com.heytap.store.base.core.databinding.PfCoreLoadingViewLayoutBinding
import com.heytap.store.base.core.vm.LoadingPageVModel
import com.heytap.store.platform.mvvm.BaseViewModel
import com.heytap.store.platform.tools.ResourcesUtils
import com.oneplus.member.R

/**
 * @Description: Loading提示框
 */
class OStoreLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModel: BaseViewModel? = null
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var screenHeight = 0

    /**
     * The resource is applied as soon as it is set; assigning null keeps the current background.
     */
    var replaceBgColorResourceId: Int? = null
        set(value) {
            field = value
            value?.let {
                mBinding.baseLoadingLayout.setBackgroundResource(it)
            }
        }

    /**
     * Only true changes the background; setting false later does not restore the earlier one.
     */
    var replaceIsBgTransparent: Boolean = false
        set(value) {
            field = value
            if (field) {
                mBinding.baseLoadingLayout.setBackgroundResource(R.color.transparent)
            }
        }

    private lateinit var mBinding: PfCoreLoadingViewLayoutBinding

    init {
        val inflater = LayoutInflater.from(context)
        mBinding = DataBindingUtil.inflate<ViewDataBinding>(
            inflater,
            R.layout.pf_core_loading_view_layout,
            this,
            true
        ) as PfCoreLoadingViewLayoutBinding
        // A passed view model is bound as it is; otherwise a new one is initialised with empty
        // LoadingPageData.
        val vm = viewModel?:LoadingPageVModel().apply {
            init(context,LoadingPageData())
        }

        mBinding.setVariable(BR.data, vm)
        //全屏拦截作用
        mBinding.baseLoadingLayout.setOnClickListener {
            //未设置点击事件，全屏时拦截所有点击事件
        }


    }

    /**
     * 改变布局偏移高度
     */
    private fun changeLoadingViewOffset() {
        reloadHeight()
        val location = IntArray(2)
        getLocationOnScreen(location)
        val startY = location[1]
        val height = ResourcesUtils.getDimensionPixelSize(R.dimen.base_loading_layout_height)
        var marginTop = (screenHeight - height) / 2
        // Example: screen 2400, block 400 gives 1000; a view starting at y=200 gets margin 800,
        // while one starting at or below 1000 gets 0.
        marginTop = if (startY >= marginTop) 0 else marginTop - startY
        val layoutParams = mBinding.lltLoading.layoutParams
        (layoutParams as? LayoutParams)?.setMargins(0, marginTop, 0, 0)
        (layoutParams as? LayoutParams)?.let {
            mBinding.lltLoading.setLayoutParams(layoutParams)
        }
    }


    /**
     * getRealMetrics reports the full display size, including system bars.
     */
    private fun getMetricsFull(context: Context): android.util.DisplayMetrics {
        val metric = android.util.DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            metric
        )
        return metric
    }

    private fun reloadHeight() {
        screenHeight = getMetricsFull(context).heightPixels
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }


}
