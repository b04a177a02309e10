/*
 * Renders a section header whose form is chosen by headerInfo.titleStyle: a text title with a
 * "more" label, an image title, or nothing, in which case the whole layout is gone.
 * updateHeaderInfo is the entry point; it stores the tab name and data bean that the shared click
 * listener later reads to build a click statistic. Child views are looked up in onFinishInflate,
 * so updateHeaderInfo and the margin methods need inflation to have finished. A click on the more
 * label or the image opens headerInfo.moreLink, adding a login interceptor when moreIsLogin is
 * set.
 */
package com.heytap.store.homemodule.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.heytap.store.base.core.util.ImageSizeUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class HomeProductHeaderLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var titleBg: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvRightMore: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Passed into the module name that is reported on click.
     */
    var tabName = ""

    /**
     * Last value given to setHeaderInfo; while it is null the click listener returns at once.
     */
    private var headerInfo: HomeItemHeaderInfo? = null

    fun setTitleColor(@ColorInt color: Int) {

    }

    fun setTitleColor(color: String?) {

    }

    fun setMoreColor(@ColorInt color: Int) {

    }

    fun setMoreColor(color: String?) {

    }

    /**
     * Read only at click time, for the reported module title and weight.
     */
    private var homeDataBean: HomeDataBean? = null

    /**
     * 1 maps to TEXT and 2 maps to IMAGE; every other value, 0 included, hides the header.
     */
    private fun getTitleStyle(headerInfo: HomeItemHeaderInfo): TitleLayoutStyle {
        return when (headerInfo.titleStyle) {
            1 -> {
                TitleLayoutStyle.TEXT
            }

            2 -> {
                TitleLayoutStyle.IMAGE
            }

            else -> {
                TitleLayoutStyle.HIDE
            }
        }
    }

    private fun setHeaderInfo(value: HomeItemHeaderInfo?) {
        this.headerInfo = value
        // A null value is still stored, so clicks are ignored, but the views keep their previous
        // visibility and content.
        value?.let {
            val style = getTitleStyle(it)
            updateTitleVisibility(style)
            updateTitleContent(it, style)
        }
    }

    private fun updateTitleContent(info: HomeItemHeaderInfo, style: TitleLayoutStyle) {
        // The info is tagged on the more label for every style, HIDE included.
        tvRightMore.tag = info

        when (style) {
            TitleLayoutStyle.TEXT -> {
                tvTitle.text = info.title
                tvRightMore.text = getMoreText(info)
                updateArrowVisible(tvRightMore, this, info)
            }

            TitleLayoutStyle.IMAGE -> {
                titleBg.setOnClickListener(onClicked)
                val url = info.picTitle
                val imageHeight = ImageSizeUtil.getImageScaleHeight(url)
                // Only a positive height is applied, to both the layout height and maxHeight;
                // otherwise the height from the layout XML stays.
                if (imageHeight > 0) {
                    titleBg.layoutParams.height = imageHeight
                    titleBg.maxHeight = imageHeight
                }
                ImageLoader.load(url, titleBg)
            }

            else -> {

            }
        }
    }

    private fun getMoreText(info: HomeItemHeaderInfo): String {
        // A null or blank moreText becomes three spaces rather than an empty string, e.g. null
        // gives "   ".
        return if (info.moreText.isNullOrBlank()) {
            "   "
        } else {
            info.moreText
        }
    }

    private fun updateArrowVisible(
        view: TextView,
        layout: HomeProductHeaderLayout,
        info: HomeItemHeaderInfo
    ) {
        // Acts only on this layout's own more label; any other TextView is left untouched.
        if (view != layout.tvRightMore) {
            return
        }
        // The arrow, tinted with the description color, appears only when there is a link to open;
        // otherwise all compound drawables are cleared.
        if (!info.moreLink.isNullOrBlank()) {
            val drawable = ContextCompat.getDrawable(view.context, R.drawable.pf_home_more_arrow)
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

            val color = ColorStateList.valueOf(
                ContextCompat.getColor(view.context, R.color.pf_home_base_desc_color)
            )
            TextViewCompat.setCompoundDrawableTintList(view, color)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun updateTitleVisibility(style: TitleLayoutStyle) {
        // HIDE collapses the whole layout, while TEXT and IMAGE each show one part: the image, or
        // the title with the more label.
        visibility = if (style == TitleLayoutStyle.HIDE) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // For HIDE the children keep whatever visibility they had before.
        when (style) {
            TitleLayoutStyle.TEXT -> {
                titleBg.visibility = View.GONE
                tvTitle.visibility = View.VISIBLE
                tvRightMore.visibility = View.VISIBLE
            }

            TitleLayoutStyle.IMAGE -> {
                titleBg.visibility = View.VISIBLE
                tvTitle.visibility = View.GONE
                tvRightMore.visibility = View.GONE
            }

            else -> {}
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleBg = findViewById(R.id.id_title_bg)
        tvTitle = findViewById(R.id.id_left_title)
        tvRightMore = findViewById(R.id.tv_more_title2)

        // Both views share one listener, which tells them apart by identity.
        titleBg.setOnClickListener(onClicked)
        tvRightMore.setOnClickListener(onClicked)
    }

    fun updateHeaderInfo(homeDataBean: HomeDataBean, tabName: String) {
        this.tabName = tabName
        // The header is applied before the bean is stored; the bean is read only when a click
        // happens.
        setHeaderInfo(homeDataBean.headerInfo)
        this.homeDataBean = homeDataBean
    }


    private val onClicked = View.OnClickListener {
        // Unless there is a non-blank moreLink, nothing happens, so a text header without a link
        // ignores clicks on its more label.
        if (headerInfo == null || headerInfo?.moreLink.isNullOrBlank()) return@OnClickListener
        val isLogin = headerInfo?.moreIsLogin ?: false
        when (it) {
            tvRightMore -> {
                // The reported label is the text on display, e.g. "   " when moreText was blank.
                val label = tvRightMore.text?.toString() ?: ""
                // The cast requires the hosting context to be an Activity; any other context
                // throws ClassCastException.
                jumpDeepLinkAndReport(
                    context as Activity,
                    headerInfo?.moreLink, if (isLogin) LoginInterceptor() else null
                ) {
                    val sensorsBean = SensorsBean()
                    sensorsBean.setValue(
                        "module",
                        StoreExposureUtils.getModuleName(
                            context,
                            tabName,
                            homeDataBean!!.title
                        )
                    )
                    sensorsBean.setValue("adName", label)
                    sensorsBean.setValue("adId", label)
                    sensorsBean.setValue(
                        "weight",
                        homeDataBean?.run { this.seq } ?: -999999
                    )
                    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean);
                }
            }
            titleBg -> {
                jumpDeepLinkAndReport(
                    context as Activity,
                    headerInfo?.moreLink, if (isLogin) LoginInterceptor() else null
                ) {
                    // An image click reports this fixed label as both adName and adId.
                    val label = "更多"
                    val sensorsBean = SensorsBean()
                    sensorsBean.setValue(
                        "module",
                        StoreExposureUtils.getModuleName(
                            context,
                            tabName,
                            homeDataBean!!.title
                        )
                    )
                    sensorsBean.setValue("adName", label)
                    sensorsBean.setValue("adId", label)
                    sensorsBean.setValue(
                        "weight",
                        homeDataBean?.run { this.seq } ?: -999999
                    )
                    StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean);
                }
            }
        }
    }

    /**
     * Assumes the title uses ConstraintLayout.LayoutParams; only the field is changed, so the new
     * margin shows on the next layout pass.
     */
    fun changeLeftTitleMargin(leftMargin: Int) {
        (tvTitle.layoutParams as LayoutParams).leftMargin = leftMargin
    }

    /**
     * Same as the left margin, for the more label's right margin.
     */
    fun changeMoreTitleMargin(rightMargin: Int) {
        (tvRightMore.layoutParams as LayoutParams).rightMargin = rightMargin
    }



}
