/*
 * Binds a recommendation-feed banner card. setContent sizes each banner item to one grid column
 * and reuses or builds a BannerEntity cached on the data bean. It then hands that entity to the
 * banner view with listeners that report exposures and clicks and open the item's deeplink.
 * Reports are sent only after setReportData has supplied reportData, because both listeners skip
 * reporting while it is null. Playback follows the page lifecycle through onResume and onPause,
 * and stopBanner writes the current slide back into the data so the next bind starts from that
 * slide.
 */
package com.heytap.store.product_support.viewholder

import android.app.Activity
import android.graphics.Rect
import android.view.View

import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.DeeplinkHelper
import com.heytap.store.base.widget.theme.OnThemeChangedListener
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.product_support.data.RecommendProductCardInfoBean
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.databinding.PfProductRecommendBannerCardLayoutBinding
import com.heytap.store.product_support.util.CardOperatorInterface
import com.heytap.store.product_support.util.bannerInfoVOPbTpBean
import com.heytap.store.product_support.util.recommendAdClick
import com.heytap.store.product_support.util.recommendBannerExposure

/**
 * 推荐tab广告位卡片
 */

class RecommendBannerHolder(
    var spanCount: Int = 2,
    val module_name: String,
    val binding: PfProductRecommendBannerCardLayoutBinding
) : RecommendCardBaseViewHolder(binding.root), OnThemeChangedListener, CardOperatorInterface {
    /**
     * When set and its two values differ, multi-item banners send no exposure report; a
     * single-item banner reports with viewExposureType true.
     */
    var getCurrentTabPosition: (() -> Pair<Int, Int>)? = null
    private var reportData: RecommendReportData? = null
    override fun setContent(data: RecommendProductCardInfoBean) {
        super.setContent(data)
        // One column's width: screen minus 32dp of margins minus 4dp per gap, split evenly; e.g.
        // 1080px at density 3 with spanCount 2 gives (1080 - 96 - 12) / 2 = 486px.
        val width =
            (DisplayUtil.getScreenWidth(binding.root.context) - DisplayUtil.dip2px(32f) -
                    (spanCount - 1) * DisplayUtil.dip2px(4f)) / spanCount
        // Only a newly built entity is stored on the bean, so later binds reuse it along with its
        // position and width changes.
        var needSave = true
        var bannerEntity = if (data.bannerEntity == null) {
            BannerEntity().apply {
                details = bannerInfoVOPbTpBean(data.bannerInfoVO, width)
            }
        } else {
            needSave = false
            data.bannerEntity
        }
        // -1 means stopBanner has saved no slide yet; otherwise the banner resumes from the saved
        // index.
        if (data.bannerInfoVOPos != -1) {
            bannerEntity?.currentFirstPosition = data.bannerInfoVOPos
        }
        // Widths are reassigned even on a cached entity, so a changed spanCount or screen width
        // takes effect on rebind.
        bannerEntity?.details?.forEach {
            it.viewWidth = width
        }
        if (needSave) {
            data.bannerEntity = bannerEntity
        }

        binding.viewBannerCard.bindData(bannerEntity, layoutPosition,
            object : IOStoreBannerBindListener {
                override fun onCreateViewHolder(itemView: View) {

                }

                override fun onBindViewHolder(
                    itemViewHolder: OStoreBannerInnerViewHolder,
                    type: Int,
                    position: Int
                ) {
                    // With a null bannerInfoVO the size falls back to -1, so no index passes and
                    // nothing is reported.
                    if (position < (data.bannerInfoVO?.size
                            ?: -1) && data.bannerInfoVO?.get(position) != null
                    ) {
                        reportData?.apply {
                            getCurrentTabPosition?.let {
                                // getCurrentTabPosition is invoked twice per check; this branch
                                // ends with return, so the general report below is skipped
                                // whenever it is taken.
                                if ((data.bannerInfoVO?.size
                                        ?: 0) <= 1 || it.invoke().first != it.invoke().second
                                ) {
                                    adDetail = position.toString()
                                    if ((data.bannerInfoVO?.size ?: 0) <= 1) {
                                        recommendBannerExposure(
                                            itemViewHolder.itemView,
                                            position.toString(),
                                            data,
                                            this,
                                            tabTitle ?: "",
                                            viewExposureType = true,
                                            bannerPos = position
                                        )
                                    }
                                    return
                                }
                            }
                            // Reached when getCurrentTabPosition is null, or when it is set and
                            // the banner has more than one item and both pair values are equal; it
                            // reports with viewExposureType false.
                            adDetail = position.toString()
                            recommendBannerExposure(
                                itemViewHolder.itemView,
                                position.toString(),
                                data,
                                this,
                                tabTitle ?: "",
                                viewExposureType = false,
                                bannerPos = position
                            )
                        }
                    }

                }

                override fun onPageChange(position: Int) {

                }
            },
            onClickCallback = { type, _, position ->
                if (type == 2) {
                    // Only type 2 clicks are handled; an out-of-range position leaves bannerInfo
                    // null, so no click is reported.
                    val bannerInfo = if (position < (data.bannerInfoVO?.size ?: -1)) {
                        data.bannerInfoVO?.get(position)
                    } else {
                        null
                    }
                    if (bannerInfo != null) {
                        reportData?.apply {
                            adDetail = position.toString()
                            recommendAdClick(
                                position.toString(),
                                data,
                                this,
                                tabTitle ?: "",
                                position
                            )
                        }
                    }
                    (binding.root.context as? Activity)?.let {
                        // Navigation runs even when bannerInfo is null, passing a null link.
                        DeeplinkHelper.navigation(
                            it,
                            bannerInfo?.link
                        )
                    }
                }
            }
        )
    }

    private var tabTitle: String? = null
    /**
     * Separate from the base class's three-string setReportData; it stores the values the banner
     * listeners read at report time.
     */
    fun setReportData(reportData: RecommendReportData?, tabTitle: String) {
        this.reportData = reportData
        this.tabTitle = tabTitle
    }


    /**
     * banner播放
     */
    fun startPlayBanner() {
        // Playback is stopped first, so an item that fails the visibility check below stays
        // stopped.
        binding.viewBannerCard.stopPlay()
        var rect = Rect()
        // getLocalVisibleRect fills rect with the item's visible area in its own coordinates,
        // which is then compared with the screen height.
        itemView.getLocalVisibleRect(rect)
        if (rect.top < 0 || rect.bottom > DisplayUtil.getScreenHeight(itemView.context)) {
            return
        }
        binding.viewBannerCard.startPlay()
    }

    fun stopBanner() {
        binding.viewBannerCard.stopPlay()
        // Saves the current slide so setContent can restore it through currentFirstPosition.
        data?.bannerInfoVOPos = binding.viewBannerCard.getCurrentPosition()
    }

    override fun onPause() {
        stopBanner()
    }

    override fun onResume(visible: Boolean) {
        startBanner(visible)
    }

    /**
     * The visible flag is ignored; playback starts without the visibility check used in
     * startPlayBanner.
     */
    fun startBanner(visible: Boolean) {
        binding.viewBannerCard.startPlay()
    }
}
