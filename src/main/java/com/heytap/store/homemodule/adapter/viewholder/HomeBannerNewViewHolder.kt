/*
 * Turns a home-feed HomeDataBean into a BannerEntity and binds it to the OStoreBanner that is this
 * holder's root view. The companion creator inflates the layout and passes the tab name and omsId
 * from HomeEnvironment; both are used only in exposure and click statistics. bindData copies the
 * header, style and detail fields, sets the item's top margin, then binds the banner with a
 * listener that reports exposure for each inner page and a click callback that opens deep links
 * and reports clicks. Theme, video playback, auto-scroll and destroy calls are passed straight to
 * the banner.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.view.OStoreBanner
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

/**
 * Description: 首页banner组件ViewHolder
 */
class HomeBannerNewViewHolder(
    itemView: View,
    private val tabName: String,
    private val omsId: String,
) : BaseRViewHolder<HomeDataBean>(itemView), VideoProvider, OnThemeChangedListener {

    /**
     * The cast requires the inflated layout's root to be an OStoreBanner; any other root type
     * throws ClassCastException when the holder is built.
     */
    private var oStoreBanner: OStoreBanner = itemView as OStoreBanner

    companion object : HolderCreator {
        /** 在一级位置上的因子 */
        private const val FIRST_POSITION_FACTOR = 10000

        private const val TAG = "HomeBannerViewHolder"

        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int,
        ): BaseRViewHolder<HomeDataBean> {
            // Inflating with the parent but attachToRoot false gives the view layout params
            // generated by the RecyclerView parent, which the LayoutParams check in bindData
            // expects.
            val item: View = LayoutInflater.from(parent.context).inflate(R.layout.`pf_home_store_banner_widget_layout`, parent, false)
            return HomeBannerNewViewHolder(item, homeEnvironment.tabName, homeEnvironment.omsId)
        }
    }

    /**
     * A new BannerEntity is built on every bind, so nothing from an earlier item carries over; a
     * null item still binds an entity with only default fields.
     */
    override fun bindData(item: HomeDataBean?) {
        super.bindData(item)
        val data = BannerEntity()
        item?.run {
            headerInfo?.let {
                data.headerInfo = OStoreHeaderInfo().apply {
                    colorScroll = it.colorScroll
                    colorTitle = it.colorTitle
                    showMore = it.isShowMore
                    showPic = it.isShowPic
                    moreLink = it.moreLink
                    moreIsLogin = it.moreIsLogin
                    moreText = it.moreText
                    pic = it.pic
                    picField = it.picField
                    picJson = it.picJson
                    picJsonField = it.picJsonField
                    picLink = it.picLink
                    styleFillet = it.styleFillet
                    title = it.title
                    titleShow = it.titleShow
                    titleStyle = it.titleStyle
                    picTitle = it.picTitle
                    pendantShow = it.pendantShow
                    // A HeaderAdvertPendantInfo is always created when headerInfo exists; if the
                    // source pendant info is null, every copied field is null.
                    advertPendantInfo = HeaderAdvertPendantInfo().apply {
                        id = it.advertPendantInfo?.id
                        pendantIcon = it.advertPendantInfo?.pendantIcon
                        pendantStyle = it.advertPendantInfo?.pendantStyle
                        pendantText = it.advertPendantInfo?.pendantText
                        pendantLinks = it.advertPendantInfo?.pendantLinks
                        pendantLogin= it.advertPendantInfo?.pendantLogin
                    }
                }
            }
        }

        data.title = item?.title
        data.backgroundColor = item?.styleInfo?.backgroundColor
        data.backgroundPic = item?.styleInfo?.backgroundPic
        // Only title, link, pic and video are copied, in source order, so page positions in the
        // callbacks below index item.details directly. If details is null, data.details keeps its
        // default.
        item?.details?.let { sourceDetails ->
            val details = arrayListOf<BannerDetail>()
            sourceDetails.forEach {
                details.add(BannerDetail().apply {
                    title = it.title
                    link = it.link
                    pic = it.pic
                    video = it.video
                })
            }
            data.details = details
        }

        // The first row (layoutPosition 0) gets no top margin and every later row gets 10dp; the
        // type check skips views whose params are not RecyclerView.LayoutParams.
        if (oStoreBanner.layoutParams is RecyclerView.LayoutParams) {
            (oStoreBanner.layoutParams as RecyclerView.LayoutParams).topMargin = if (layoutPosition == 0) 0 else DisplayUtil.dip2px(10f)
        }

        oStoreBanner.bindData(data, layoutPosition, object : IOStoreBannerBindListener {
            override fun onCreateViewHolder(view: View) {
            }

            override fun onBindViewHolder(holder: OStoreBannerInnerViewHolder, listSize: Int, position: Int) {
                // getOrNull returns early when position is past the end of the list or the list is
                // null, so no exposure is bound for that page; after this line item is known to be
                // non-null.
                val details = item?.details?.getOrNull(position) ?: return
                // skuId is built with toString on a nullable value, so a detail without goodsForm
                // reports the text "null".
                bindExposure(holder.itemView,
                    "",
                    module = StoreExposureUtils.getModuleName(holder.itemView.context, tabName, item.title),
                    moduleCode = item.id.toString(),
                    skuId=details.goodsForm?.skuId.toString(),
                    adName=details.title,
                    omsId=omsId,
                    weight = item.seq,
                    transparent=details.transparent,
                    adPosition =position.toString()
                )
            }

            override fun onPageChange(position: Int) {
            }
        }, { action: Int, listSize: Long, position: Int ->
            when (action) {
                //more
                1 -> {
                    // The three-space fallback is reported as both adName and adId when the header
                    // has no moreText.
                    val moreText = item?.headerInfo?.moreText ?: "   "
                    val moreIsLogin = item?.headerInfo?.moreIsLogin ?: false
                    // Action 1 is the header's "more" entry. A LoginInterceptor is passed only
                    // when moreIsLogin is true. The Activity cast throws if the holder's context
                    // is not an Activity. The sensors event "storeapp_ad_clk" is sent from
                    // lastMethod.
                    jumpDeepLinkAndReport(
                        context as Activity,
                        item?.headerInfo?.moreLink,
                        if (moreIsLogin) LoginInterceptor() else null,
                        lastMethod = {
                            val sensorsBean = SensorsBean()
                            sensorsBean.setValue("module", StoreExposureUtils.getModuleName(context, tabName, item?.title))
                            sensorsBean.setValue("module_code", item?.id?.toString())
                            sensorsBean.setValue("adName", moreText)
                            sensorsBean.setValue("adId", moreText)
                            // default weight when there is no data
                            sensorsBean.setValue("weight", item?.seq ?: -999999)
                            sensorsBean.setValue("code", omsId)
                            StatisticsUtil.sensorsStatistics("storeapp_ad_clk", sensorsBean)
                        })
                }
                //jump
                2 -> {
                    // Action 2 is a tap on a banner page. Unlike the exposure path, get throws if
                    // position is past the end of item.details, and only a null list skips the
                    // jump.
                    val details = item?.details?.get(position)
                    if (details != null) {
                        // This jump is made without a login interceptor. The click report sends
                        // the detail's link as page_url and the weight -999999 when item is null.
                        jumpDeepLinkAndReport(itemView.context as Activity,
                            details.link,
                            lastMethod = {
                                statisticAdClick(module = StoreExposureUtils.getModuleName(itemView.context, tabName, item?.title),
                                    moduleCode = item?.id.toString(),
                                    adPosition = position.toString(),
                                    skuId=details.goodsForm?.skuId.toString(),
                                    adName=details.title,
                                    page_url=details.link,
                                    omsId=omsId,
                                    weight = item?.seq ?: -999999,
                                    transparent=details.transparent
                                )
                            })
                    }
                }
            }
        })
    }

    /**
     * Forwards the theme's text colour so the banner header follows theme changes.
     */
    override fun onTextColorChanged(textColor: String?) {
        oStoreBanner.onTextColorChanged(textColor)
    }

    override fun destroy() {
        oStoreBanner.destroy()
    }

    override fun getControlDelegate() {

    }

    /**
     * The VideoProvider start and stop calls go to the banner, which controls any video pages.
     */
    override fun startPlay() {
        oStoreBanner.startPlay()
    }

    override fun stopPlay() {
        oStoreBanner.stopPlay()
    }

    /**
     * startBanner and stopBanner are public so callers outside the adapter can resume or pause
     * auto-scrolling, for example when the page becomes visible or hidden.
     */
    fun startBanner(){
        oStoreBanner.startBanner()
    }

    fun stopBanner(){
        oStoreBanner.stopBanner()
    }

}
