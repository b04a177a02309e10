/*
 * Converts a home-page data bean into the banner entity that the community banner view renders,
 * binds it, and turns the view's callbacks into deep-link jumps and click or exposure statistics.
 * bindData copies header, style and detail fields into a new BannerEntity and sets the item's top
 * margin. It then hands the view an anonymous listener, whose page changes drive exposure, and a
 * click lambda that is switched on a code. The click and exposure paths index the bound bean's
 * details by the position the view reports, so the order of copied details must match the bean's
 * order. The other methods forward playback, theme, banner and teardown calls to the view, and the
 * companion builds holders from the home environment.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.exposure.Exposure
import com.heytap.store.base.core.util.exposure.ExposureUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.view.OStoreCommunityBanner
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.adapter.delegate.VideoProvider
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.HomeExposureJson
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

/**
 * tabName and omsId feed only the statistics module name and code fields, while
 * isAdapterPageVisible is passed through to the banner's bind call.
 */
class HomeCommunityBannerViewHolder(
    itemView: View,
    private val tabName: String,
    private val omsId: String,
    val isAdapterPageVisible: Boolean
   ):  BaseRViewHolder<HomeDataBean>(itemView),VideoProvider,
    OnThemeChangedListener{
    /**
     * The inflated root must be an OStoreCommunityBanner, otherwise this unchecked cast throws
     * ClassCastException when the holder is constructed.
     */
    private val oStoreBanner=itemView as OStoreCommunityBanner



    /**
     * Each bind builds a fresh BannerEntity; a null bean still produces an entity, but its title,
     * colours, header and details stay unset.
     */
    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        val storeBanner = BannerEntity()
        if(bean!=null){
            val dtoHeader=bean.headerInfo
            if(dtoHeader!=null){
                // The header is copied field by field instead of being shared, so the view only
                // ever sees the component's own header type.
                val headerInfo=OStoreHeaderInfo()
                headerInfo.let {
                    it.colorScroll=dtoHeader.colorScroll
                    it.colorTitle=dtoHeader.colorTitle
                    it.isShowMore=dtoHeader.isShowMore
                    it.isShowPic=dtoHeader.isShowPic
                    it.moreLink=dtoHeader.moreLink
                    it.moreIsLogin=dtoHeader.moreIsLogin
                    it.moreText=dtoHeader.moreText
                    it.pic=dtoHeader.pic
                    it.picField=dtoHeader.picField
                    it.picJson=dtoHeader.picJson
                    it.picJsonField=dtoHeader.picJsonField
                    it.picLink=dtoHeader.picLink
                    it.styleFillet=dtoHeader.styleFillet
                    it.title=dtoHeader.title
                    it.titleShow=dtoHeader.titleShow
                    it.titleStyle=dtoHeader.titleStyle
                    it.picTitle=dtoHeader.picTitle
                    it.pendantShow=dtoHeader.pendantShow

                    // A pendant object is created even when the source has no pendant info; in
                    // that case all six of its fields end up null.
                    val  advertPendantInfo= HeaderAdvertPendantInfo().apply {
                        id=dtoHeader.advertPendantInfo?.id
                        pendantIcon=dtoHeader.advertPendantInfo?.pendantIcon
                        pendantStyle=dtoHeader.advertPendantInfo?.pendantStyle
                        pendantText=dtoHeader.advertPendantInfo?.pendantText
                        pendantLinks=dtoHeader.advertPendantInfo?.pendantLinks
                        pendantLogin=dtoHeader.advertPendantInfo?.pendantLogin
                    }

                    it.advertPendantInfo=advertPendantInfo

            }
                storeBanner.headerInfo=headerInfo
        }
        }
        storeBanner.title=bean?.title
        storeBanner.backgroundColor=bean?.styleInfo?.backgroundColor
        storeBanner.backgroundPic=bean?.styleInfo?.backgroundPic
        if(bean!=null){
            bean.details?.let { details ->
                val dtoDdetails = mutableListOf<BannerDetail>()
                // Details are mapped in index order and keep only title, link, pic and video, so
                // position n in the banner is bean.details[n] in the click and exposure code.
                for (i in 0 until details.size) {
                    val dtoDetail = details[i]
                    val detail = BannerDetail().apply {
                        title=dtoDetail.title
                        link=dtoDetail.link
                        pic=dtoDetail.pic
                        video=dtoDetail.video

                    }
                    dtoDdetails.add(detail)
                }
                storeBanner.details = dtoDdetails
            }
        }
        (oStoreBanner.layoutParams as? RecyclerView.LayoutParams)?.let {
            // The holder at adapter position 0 gets no top margin and every later one gets 10dp
            // converted to pixels; this is skipped when the layout params are not RecyclerView
            // params.
            it.topMargin = if (layoutPosition == 0) 0 else
                DisplayUtil.dip2px(10f)
        }
            oStoreBanner.bindData(storeBanner,layoutPosition,isAdapterPageVisible,
                object : IOStoreBannerBindListener{
                    override fun onBindViewHolder(
                        holder: OStoreBannerInnerViewHolder,
                        position: Int,
                        type: Int
                    ) {}

                    override fun onCreateViewHolder(view: View) {}

                    // The value the view reports here is used as the exposure page position,
                    // despite its parameter name.
                    override fun onPageChange(orientation: Int) {
                        exposure(orientation)
                    }

                },{ code, clickTime, position ->
                    when(code){
                        // Image click
                        2->{
                            // The clicked detail is looked up by the banner position, and nothing
                            // is jumped to or recorded when that detail is null.
                            val detailDto=bean?.details?.get(position)
                            if(detailDto!=null){
                                jumpDeepLink(itemView.context as Activity,detailDto.link)
                                val module=StoreExposureUtils.getModuleName(itemView.context as Activity,tabName,bean?.title)
                                val moduleCode=bean?.id.toString()
                                val adPosition=position.toString()
                                // Because toString is called on a nullable value, a missing
                                // goodsForm or skuId produces the text "null" rather than an empty
                                // id, and the same holds for moduleCode above.
                                val adId=detailDto.goodsForm?.skuId.toString()
                                val adName=detailDto.title
                                val code=omsId
                                // When the bean or its seq is missing, weight falls back to
                                // -999999.
                                val weight=bean?.seq?:-999999
                                statisticAdClick(module = module,
                                    moduleCode = moduleCode,
                                    adPosition = adPosition,
                                    adId = adId,
                                    adName = adName,
                                    page_url = detailDto.link,
                                    omsId = code,
                                    weight = weight,
                                )
                            }

                        }
                        // Header "more" click
                        1->{
                            // A missing "more" text falls back to a three-space string, and that
                            // one value is reported as both adName and adId.
                            val adName= bean?.headerInfo?.moreText?:"   "
                            val ensorsBean=SensorsBean().apply {
                                setValue("module",StoreExposureUtils.getModuleName(context,tabName,bean?.title))
                                setValue("adName",adName)
                                setValue("adId",adName)
                                setValue("code",omsId)
                                setValue("weight",bean?.seq?:-999999)

                            }
                            StatisticsUtil.sensorsStatistics("storeapp_ad_clk", ensorsBean)
                            // The login interceptor is attached only when moreIsLogin is exactly
                            // true; a null or false value jumps without it.
                            jumpDeepLink(context as Activity,bean?.headerInfo?.moreLink,if(bean?.headerInfo?.moreIsLogin==true){LoginInterceptor()}else{null})
                        }
                    }

                })
    }

    /**
     * The method reports one ad exposure for the page at pos, reading from the bound data rather
     * than the BannerEntity.
     */
    private fun exposure(pos: Int?){
        // The guard returns when pos is null, the banner view is not ready, details are null or
        // empty, or pos is out of range; with 3 details, pos 3 returns and pos 2 reports the third
        // item.
        if (pos == null || oStoreBanner.banner == null || data?.details.isNullOrEmpty() || pos>=data?.details!!.size)
            return
        LogUtils.d("bannerViewPager", "exposure:${pos}")

        val homeExposureJson = HomeExposureJson()
        val detailDto: HomeItemDetail? = data?.details?.get(pos)
        homeExposureJson.module = StoreExposureUtils.getModuleName(context, tabName, data?.title ?: "")
        homeExposureJson.module_code = data?.id.toString()
        homeExposureJson.adPosition = pos.toString()
        // A null detail gives an empty adId, while a detail without a sku gives the string "null".
        homeExposureJson.adId = if (detailDto == null) "" else detailDto.goodsForm?.skuId.toString()
        homeExposureJson.adName = detailDto?.title ?: ""
        homeExposureJson.code=omsId
        homeExposureJson.weight=data?.seq?:-999999
        // The event name and the JSON built from homeExposureJson are wrapped in an Exposure and
        // handed to the shared ExposureUtil instance.
        Exposure("storeapp_ad_exp",homeExposureJson.getHomeExposureJson()).let {
            ExposureUtil.getInstance().statisticsExposure(it)
        }
    }

    /**
     * Video playback is delegated entirely to the banner view, so callers driving VideoProvider
     * control the view through this holder.
     */
    override fun startPlay() {
        oStoreBanner.startPlay()
    }

    override fun stopPlay() {
        oStoreBanner.stopPlay()
    }

    /**
     * The theme string is passed unchanged, including null, to the banner's text colour handling.
     */
    override fun onTextColorChanged(theme: String?) {
        oStoreBanner.onTextColorChanged(theme)
    }

    /**
     * Teardown is forwarded to the view, which is the only resource this holder owns.
     */
    override fun destroy() {
        oStoreBanner.destroy()
    }

    /**
     * Banner start, stop and reset act on the view's auto-scrolling and are independent of
     * bindData.
     */
    fun startBanner() {
        oStoreBanner.startBanner()
    }

    fun stopBanner() {
        oStoreBanner.stopBanner()
    }

    fun reset(){
        oStoreBanner.reset()
    }

    /**
     * The companion is the HolderCreator for this view type, so adapters build holders through
     * create instead of calling the constructor.
     */
    companion object: HolderCreator {
        private const val FIRST_POSITION_FACTOR = 10000
        private const val TAG = "HomeBannerViewHolder"
        override fun create(
            env: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean> {
            // The layout is inflated with attachToRoot false, which RecyclerView requires because
            // it attaches item views itself; the tab name, oms id and visibility flag come from
            // the environment once per holder.
            return HomeCommunityBannerViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pf_home_store_community_banner_widget_layout,
                    parent, false,
                ),
                tabName= env.tabName,
                omsId =env.omsId,
                isAdapterPageVisible = env.isAdapterPageBegunVisible,


                )
        }
    }
    override fun getControlDelegate() {
    }
}
