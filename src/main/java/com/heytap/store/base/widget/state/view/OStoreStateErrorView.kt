/*
 * Error-state panel built on the same inflated layout as the empty view, with more options: title
 * and button colors, a load-failure image, and a row of tappable recommendation chips. showView
 * records the bean and sets each child's visibility from whether its field is present. It then
 * fills the icon, the chips and the texts. The button and every chip report through clickAction,
 * tagged "buttonText" or "guidanceTexts" with the tapped text, so a single callback can tell them
 * apart.
 */
package com.heytap.store.base.widget.state.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.heytap.store.base.widget.state.checkStateViewScreenAdapt
import com.heytap.store.base.widget.state.data.StateErrorBean
import com.heytap.store.platform.imageloader.ImageLoader
import com.heytap.store.platform.tools.FileUtils
import com.heytap.store.platform.tools.SizeUtils
import com.oneplus.member.R
import java.io.File

class OStoreStateErrorView @JvmOverloads constructor(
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
        // The label is read at tap time, so it matches the last showView call.
        tvBtn.setOnClickListener {
            clickAction?.invoke("buttonText", tvBtn.text.toString())
        }
    }

    private var mData: StateErrorBean? = null

    var clickAction: ((String, String) -> Unit)? = null

    /**
     * Builds one chip: a wrap-content TextView with 12dp horizontal and 5dp vertical padding and
     * 12dp centered text, on a white rounded background with an 18dp radius. isEnd drops the 8dp
     * end margin on the last chip so the row has no trailing gap; for example, three items get
     * margins of 8, 8 and 0.
     */
    private fun getRecommendView(content: String, isEnd: Boolean): TextView {
        val result = TextView(context)
        val lp = LinearLayoutCompat.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (!isEnd) {
            lp.marginEnd = SizeUtils.dp2px(8f)
        }
        result.layoutParams = lp
        result.setPadding(SizeUtils.dp2px(12f), SizeUtils.dp2px(5f), SizeUtils.dp2px(12f), SizeUtils.dp2px(5f))
        result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        result.gravity = Gravity.CENTER
        result.text = content
        val drawable = GradientDrawable()
        drawable.setColor(Color.WHITE)
        drawable.cornerRadius = SizeUtils.dp2px(18f).toFloat()
        result.background = drawable
        return result
    }

    /**
     * Uses the same path-before-resource order as the empty view. A file or string load can also
     * carry failRes as the image to show if loading fails; failRes is ignored when the drawable
     * resource path is taken.
     */
    private fun setImgData(data: StateErrorBean) {
        if (data.iconPath?.isNotEmpty() == true) {
            val loadStep = if (FileUtils.isFileExists(data.iconPath)) {
                ImageLoader.load(File(data.iconPath!!))
            } else {
                ImageLoader.load(data.iconPath!!)
            }
            data.failRes?.let {
                loadStep.failure(it)
            }
            loadStep.into(imgError)
        } else data.iconRes?.let {
            imgError.setImageResource(it)
        }
    }

    private fun setRecommendData(list: List<String>?) {
        // Clearing first stops chips from a previous showView call from piling up when the view is
        // reused.
        llRecommend.removeAllViews()
        list?.forEachIndexed { index, item ->
            val isEnd = index == list.size - 1
            val tvItem = getRecommendView(item, isEnd)
            llRecommend.addView(tvItem)
            tvItem.setOnClickListener {
                clickAction?.invoke("guidanceTexts", item)
            }
        }
    }

    fun showView(errorData: StateErrorBean) {
        // isSmallView is nullable here, so only an explicit true shrinks the icon to 84dp.
        if (errorData.isSmallView == true) {
            imgError.layoutParams.width = SizeUtils.dp2px(84f)
            imgError.layoutParams.height = SizeUtils.dp2px(84f)
        }
        mData = errorData
        val imgShow = errorData.iconRes != null || errorData.iconPath?.isNotEmpty() == true
        // Title and button visibility test for null only, so an empty string still leaves them
        // visible. The empty view, by contrast, requires non-empty text.
        val titleShow = errorData.title != null
        val btnShow = errorData.btnDesc != null
        val guideShow = errorData.recommendArray?.isNotEmpty() == true
        // Colors are applied only when given; a missing color keeps whatever the TextView already
        // had, including a color from an earlier call.
        errorData.colorStyle?.titleColor?.let {
            tvTitle.setTextColor(it)
        }
        errorData.colorStyle?.btnColor?.let {
            tvBtn.setTextColor(it)
        }
        imgError.visibility = if (imgShow) View.VISIBLE else View.GONE
        tvTitle.visibility = if (titleShow) View.VISIBLE else View.GONE
        tvBtn.visibility = if (btnShow) View.VISIBLE else View.GONE
        llRecommend.visibility = if (guideShow) View.VISIBLE else View.GONE
        if (imgShow) {
            setImgData(errorData)
        }
        // When guideShow is false the row is hidden, but its old chips are not removed.
        if (guideShow) {
            setRecommendData(errorData.recommendArray)
        }
        tvTitle.text = errorData.title
        tvBtn.text = errorData.btnDesc
        mData?.let {
            if (it.isFullScreenCenter) {
                checkStateViewScreenAdapt(rootLayout)
            }
        }
    }
}
