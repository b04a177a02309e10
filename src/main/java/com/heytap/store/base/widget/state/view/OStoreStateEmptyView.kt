/*
 * Empty-state panel. The constructor inflates the shared error-or-empty layout into this view,
 * caches its image, title, button and recommendation children, and hides the button and
 * recommendation row until data arrives. Each show call takes a StateEmptyBean and sets each
 * child's visibility and content from it. The icon is loaded from a local file, a path string or a
 * drawable resource. Button taps are reported through mClickAction with a fixed "buttonText" tag
 * and the current label, so the callback can be set before or after show.
 */
package com.heytap.store.base.widget.state.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.widget.state.checkStateViewScreenAdapt
import com.heytap.store.base.widget.state.data.StateEmptyBean
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.FileUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import java.io.File

class OStoreStateEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val imgError: AppCompatImageView
    private val tvBtn: TextView
    private val rootLayout: ConstraintLayout
    private val tvTitle: TextView
    private val llRecommend: LinearLayoutCompat

    init {
        val rootView = LayoutInflater.from(context).inflate(R.layout.widget_state_error_or_empty_layout, this, true)
        imgError = rootView.findViewById(R.id.iv_not_network)
        tvBtn = rootView.findViewById(R.id.tv_error_btn_tip)
        rootLayout = rootView.findViewById(R.id.cl_error_root_layout)
        tvTitle = rootView.findViewById(R.id.tv_error_tip)
        llRecommend = rootView.findViewById(R.id.ll_error_recommend)

        // Both start hidden so a freshly inflated view shows no button or chip row before show
        // runs; show later decides the button's visibility, but this class never turns the
        // recommendation row on.
        tvBtn.visibility = View.GONE
        llRecommend.visibility = View.GONE

        tvBtn.setOnClickListener {
            // The first argument names which control fired; the second is the label read at tap
            // time, so it reflects the latest show call.
            mClickAction?.invoke("buttonText", tvBtn.text.toString())
        }
    }

    /**
     * Receives a source tag and a text; while it is null, taps do nothing.
     */
    var mClickAction: ((String, String) -> Unit)? = null

    private var mData: StateEmptyBean? = null

    /**
     * iconPath wins over iconRes. A non-empty path that exists on disk is loaded as a File, any
     * other non-empty path is handed to ImageLoader as a string, and only an empty path falls back
     * to the resource. With both absent the image is left untouched.
     */
    private fun setImgData(@DrawableRes iconRes: Int? = null, iconPath: String = "") {
        if (iconPath.isNotEmpty()) {
            if (FileUtils.isFileExists(iconPath)) {
                ImageLoader.load(File(iconPath)).into(imgError)
            } else {
                ImageLoader.load(iconPath).into(imgError)
            }
        } else iconRes?.let {
            imgError.setImageResource(it)
        }
    }

    fun show(emptyData: StateEmptyBean) {
        mData = emptyData
        // Small mode shrinks the icon to 84dp square by editing the existing layout params, so the
        // size stays in effect for later show calls.
        if (emptyData.isSmallView) {
            imgError.layoutParams.width = SizeUtils.dp2px(84f)
            imgError.layoutParams.height = SizeUtils.dp2px(84f)
        }
        // The icon shows when either source is present; for example, iconRes null with iconPath
        // "a.png" still shows it.
        val imgShow = emptyData.iconRes != null || emptyData.iconPath.isNotEmpty()
        imgError.visibility = if (imgShow) View.VISIBLE else View.GONE
        val btnShow = emptyData.btnDesc?.isNotEmpty() == true
        tvBtn.visibility = if (btnShow) View.VISIBLE else View.GONE
        // Clearing the text when the button is hidden keeps an earlier label from lingering.
        if (btnShow) {
            tvBtn.text = emptyData.btnDesc
        } else {
            tvBtn.text = ""
        }
        val titleShow = emptyData.title.isNotEmpty()
        if (imgShow) {
            setImgData(emptyData.iconRes, emptyData.iconPath)
        }
        tvTitle.visibility = if (titleShow) View.VISIBLE else View.GONE
        tvTitle.text = emptyData.title
        // Full-screen centering is handed to checkStateViewScreenAdapt only when the bean asks for
        // it.
        mData?.let {
            if (it.isFullScreenCenter) {
                checkStateViewScreenAdapt(rootLayout)
            }
        }
    }
}
