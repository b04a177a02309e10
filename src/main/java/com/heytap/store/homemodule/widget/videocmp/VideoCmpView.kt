/*
 * Binds one feed item to a title, a background picture and a MultimediaView. setData turns the
 * item into a type-1 MediaInfo, so the media view treats it as a video whenever the item has a
 * video address. The tracking fields (tab, oms id, module name and code, position and weight) come
 * from their setters and feed both the pendant and the click report. Playback is driven from
 * outside through startPlay, stopPlay and hasPlaying, which pass straight to the media view.
 */
package com.heytap.store.homemodule.widget.videocmp

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.MediaInfo
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.ThemeUtils
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.multimedia.MultimediaView
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * The video card (module 834): a title over one video, on the module's background picture; a tap opens
 * the item's link.
 */
class VideoCmpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), OnThemeChangedListener {

    val mTopMultimediaView: MultimediaView
    private val title: TextView
    private val background: ImageView

    private var tabName = ""
    private var omsId = ""
    private var moduleName = ""
    private var moduleCode = 0
    private var positionIndex = 0
    /**
     * Stays -999999 until setWeight is called, and goes to both the pendant and the click report.
     */
    private var weight = -999999

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.pf_home_video_cmp_view, this, true)
        mTopMultimediaView = findViewById(R.id.video_cmp_media)
        title = findViewById(R.id.video_cmp_title)
        background = findViewById(R.id.video_cmp_bg)
    }

    fun setTabName(tabName: String) {
        this.tabName = tabName
    }

    fun setOmsId(omsId: String) {
        this.omsId = omsId
    }

    fun setModuleName(moduleName: String) {
        this.moduleName = moduleName
    }

    fun setModuleCode(moduleCode: Int) {
        this.moduleCode = moduleCode
    }

    fun setPositionIndex(position: Int) {
        positionIndex = position
    }

    fun setWeight(weight: Int) {
        this.weight = weight
    }

    /**
     * An empty address clears the picture, so the previous item's background does not stay on
     * screen.
     */
    fun setBackgroundPic(url: String) {
        if (url.isEmpty()) {
            background.setImageDrawable(null)
        } else {
            ImageLoader.load(url).into(background)
        }
    }

    fun setData(detail: HomeItemDetail, bean: HomeDataBean) {
        title.text = detail.title
        val media = MediaInfo().apply {
            type = 1
            video = detail.video
            pic = detail.pic
            skipLink = detail.link
        }
        // autoPlay is false, so a rebind with the same video address keeps the current player,
        // while a different address tears the player down until startPlay is called.
        mTopMultimediaView.setData(this, media, false)
        // The pendant shows only when pendantShow is 1; the tab and module names are read here, so
        // setters called after setData do not reach it.
        mTopMultimediaView.setPendantData(
            if (detail.pendantShow == 1) detail.advertPendantInfo else null,
            StoreExposureUtils.getModuleName(context, tabName, moduleName), moduleCode.toString(), weight
        )
        mTopMultimediaView.setOnClickListener {
            // A tap does nothing when the view's context is not an Activity.
            val activity = context as? Activity ?: return@setOnClickListener
            // Items marked isLogin go through a LoginInterceptor; the report block reads the
            // tracking fields when a tap happens, not when setData ran.
            jumpDeepLinkAndReport(activity, detail.link, if (detail.isLogin) LoginInterceptor() else null) {
                statisticAdClick(
                    module = StoreExposureUtils.getModuleName(context, tabName, moduleName),
                    moduleCode = moduleCode.toString(),
                    adPosition = positionIndex.toString(),
                    adId = detail.id.toString(),
                    adName = detail.title,
                    omsId = omsId,
                    weight = weight
                )
            }
        }
    }

    fun hasPlaying(): Boolean = mTopMultimediaView.isVideoPlaying()

    fun startPlay() = mTopMultimediaView.rePlayVideo()

    fun stopPlay() = mTopMultimediaView.stopPlayVideo()

    /**
     * A null colour is passed as an empty string, with the default title colour as the fallback.
     */
    override fun onTextColorChanged(color: String?) {
        title.setTextColor(ThemeUtils.parseColorSafely(color ?: "", resources.getColor(R.color.pf_home_base_title_color, null)))
    }
}
