/*
 * Loading-state panel that inflates its own layout and switches between two looks: a Lottie
 * animation with a caption, or a static skeleton image. show picks the look from loadStyle, where
 * 1 means animation and 2 means skeleton. Each helper hides the other look's views, so only one
 * look is visible at a time. Full-screen centering is then applied through
 * checkStateViewScreenAdapt when the bean requests it.
 */
package com.heytap.store.base.widget.state.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.heytap.store.base.widget.state.checkStateViewScreenAdapt
import com.heytap.store.base.widget.state.data.StateLoadBean
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.FileUtils
import com.oneplus.member.R
import java.io.File

class OStoreStateLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val skeletonImg: AppCompatImageView
    private val rootLayout: ConstraintLayout
    private val lottileView: LottieAnimationView
    private val tvContent: TextView

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.widget_state_loading_layout, this, true)
        skeletonImg = rootView.findViewById(R.id.img_state_skeleton)
        rootLayout = rootView.findViewById(R.id.cl_state_loading_root_layout)
        lottileView = rootView.findViewById(R.id.lottie_load_view)
        tvContent = rootView.findViewById(R.id.tv_loading)
    }

    private var mData: StateLoadBean? = null

    /**
     * An empty content or lottieUrl leaves the current caption or animation in place rather than
     * clearing it. The caption color falls back to the widget_state_loading_text_color resource
     * when none is passed.
     */
    private fun showLoading(content: String = "", lottieUrl: String = "", contentColor: Int? = null) {
        skeletonImg.visibility = View.GONE
        lottileView.visibility = View.VISIBLE
        tvContent.visibility = View.VISIBLE
        if (content.isNotEmpty()) {
            tvContent.text = content
        }
        if (lottieUrl.isNotEmpty()) {
            lottileView.setAnimationFromUrl(lottieUrl)
        }
        val color = contentColor ?: resources.getColor(R.color.widget_state_loading_text_color)
        tvContent.setTextColor(color)
    }

    /**
     * iconPath wins over iconRes. An existing file is loaded as a File, any other non-empty path
     * as a string, and only an empty path falls back to the drawable resource.
     */
    private fun showSkeleton(iconPath: String = "", @DrawableRes iconRes: Int? = null) {
        skeletonImg.visibility = View.VISIBLE
        lottileView.visibility = View.GONE
        tvContent.visibility = View.GONE
        if (iconPath.isNotEmpty()) {
            if (FileUtils.isFileExists(iconPath)) {
                ImageLoader.load(File(iconPath)).into(skeletonImg)
            } else {
                ImageLoader.load(iconPath).into(skeletonImg)
            }
        } else iconRes?.let {
            skeletonImg.setImageDrawable(resources.getDrawable(it))
        }
    }

    fun show(loadData: StateLoadBean) {
        mData = loadData
        when (loadData.loadStyle) {
            // The bean's iconPath is passed here as the animation URL, and no caption color is
            // passed, so this call uses the default color.
            1 -> showLoading(loadData.title, loadData.iconPath)
            2 -> showSkeleton(loadData.iconPath, loadData.iconRes)
            else -> {
            }
        }
        mData?.let {
            if (it.isFullScreenCenter) {
                checkStateViewScreenAdapt(rootLayout)
            }
        }
    }
}
