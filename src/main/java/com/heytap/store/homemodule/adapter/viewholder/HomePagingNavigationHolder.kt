/*
 * Turns a home-page data bean into the model of a paging navigation layout and routes that
 * layout's clicks and exposure callbacks back to navigation and statistics. bindData copies the
 * header, item details and style of a HomeDataBean into a fresh OStoreDataBean. It passes that
 * bean to the layout together with clickAction and bindListener. The holder keeps the last bound
 * bean in mData, and both callbacks read it when an event fires, so each event reflects the most
 * recent bind. Clicks open the target link through jumpDeepLinkAndReport, adding a
 * LoginInterceptor when the data asks for login, and hand it a callback that reports a click
 * event.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStoreLabelDetailsInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStorePagingNavigationLayout
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.getStatisticsPosition
import com.heytap.store.homemodule.statistics.onHoneExposureInterceptorListener
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

/**
 * tabName and omsId come from the HomeEnvironment and feed the module name and the omsId or code
 * fields of every click and exposure report.
 */
class HomePagingNavigationHolder(view: View, val tabName: String, val omsId: String) :
    BaseRViewHolder<HomeDataBean?>(view), OnThemeChangedListener {

    /**
     * Factory used by the adapter; bindData casts itemView to OStorePagingNavigationLayout, so the
     * root of the inflated layout must be that view.
     */
    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int
        ): BaseRViewHolder<HomeDataBean?> {
            return HomePagingNavigationHolder(
                inflateItemView(R.layout.pf_home_store_item_paging_navigation, parent),
                homeEnvironment.tabName,
                homeEnvironment.omsId
            )
        }
    }

    /**
     * Null until the first bindData; while it is null, item clicks find no details and do nothing,
     * and report weights fall back to -999999.
     */
    private var mData: HomeDataBean? = null

    /**
     * Dispatches on the action type; any type other than 1, 512 or 513 is ignored. Each branch
     * casts context to Activity, so the holder must live in an Activity context.
     */
    private val clickAction: (action: PagingNavigationActionData) -> Unit = { it ->
        when (it.type) {
            1 -> {//header 更多点击事件
                // The same fallback text is sent as both adName and adId in the generic report
                // below.
                val moreShowText = data?.headerInfo?.moreText ?: "   "
                jumpDeepLinkAndReport(
                    context as Activity,
                    data?.headerInfo?.moreLink,
                    if (data?.headerInfo?.moreIsLogin == true) LoginInterceptor() else null
                ) {
                    //点击更多埋点,格式是从自己的头上拽下来的
                    val clickBean = data?.headerInfo?.clickReportBean
                    // When the header carries its own click bean, that bean is reported under its
                    // event name, or storeapp_ad_clk if it has none, and the generic event below
                    // is still sent, so one click can produce two events.
                    if (clickBean != null)
                        StatisticsUtil.sensorsStatistics(
                            clickBean.reportEvent ?: "storeapp_ad_clk", clickBean
                        )
                    StatisticsUtil.sensorsStatistics(
                        "storeapp_ad_clk",
                        SensorsBean().apply {
                            setValue(
                                "module",
                                StoreExposureUtils.getModuleName(context, tabName, data?.title)
                            )//判空
                            setValue("adName", moreShowText)
                            setValue("adId", moreShowText)
                            setValue("code", omsId)
                            setValue("weight", mData?.seq ?: -999999)//添加权重字段
                        })
                }
            }
            // The bounds check skips stale or invalid positions, for example pos 3 when only 3
            // details exist, so indexing can never throw here.
            512 -> {
                mData?.details?.apply {
                    if (it.pos > -1 && it.pos < size) {
                        this[it.pos].apply {
                            jumpDeepLinkAndReport(
                                context as Activity,
                                link,
                                if (isLogin)
                                    LoginInterceptor()
                                else
                                    null
                            ) {
                                // mData was non-null for mData?.details to reach this point; the
                                // position is passed unchanged so the report can map it.
                                statisticOnClicked(this, it.pos, mData!!.title, mData?.seq ?: -999999)
                            }
                        }
                    }
                }
            }

            // Handled exactly like 512: the same bounds check, login choice and click report.
            513 -> {
                mData?.details?.apply {
                    if (it.pos > -1 && it.pos < size) {
                        this[it.pos].apply {
                            jumpDeepLinkAndReport(
                                context as Activity,
                                link,
                                if (isLogin)
                                    LoginInterceptor()
                                else
                                    null
                            ) {
                                statisticOnClicked(this, it.pos, mData!!.title, mData?.seq ?: -999999)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The layout calls this while binding; only type 8448 is acted on, and every other type is
     * ignored.
     */
    private val bindListener = object : IOStoreCompentBindListener {
        override fun onBindView(itemView: View, type: Int, pos: Int, productId: Long, tag: Any?) {

            when (type) {
                8448 -> {//组件曝光
                    // A prebuilt exposure bean goes to the interceptor listener, and nothing is
                    // reported if that listener is null. Otherwise exposure is bound with the
                    // fixed pageId "100", and data!! throws if no data is bound.
                    if (data?.exposureReportBean != null) {
                        onHoneExposureInterceptorListener?.invoke(view, data?.exposureReportBean!!)
                    } else {
                        bindExposure(
                            itemView,
                            pageId = "100",
                            module = StoreExposureUtils.getModuleName(context, tabName, data!!.title),
                            moduleCode = data!!.id.toString(),
                            omsId = omsId,
                            weight = mData?.seq ?: -999999
                        )
                    }
                }
            }
        }

    }


    /**
     * Fills the given item in place and returns it. The label is always created, with id -1 and an
     * empty name when the detail has no label info; otherwise the label id is converted to Long.
     */
    private fun copyData(productLatticeDetail: OStoreItemDetail, detail: HomeItemDetail) =
        productLatticeDetail.apply {
            pic = detail.pic
            title = detail.title
            titleDec = detail.secondTitle
            picJson = detail.picJson
            labelDetailsInfo = OStoreLabelDetailsInfo().apply {
                id = detail.labelDetailsInfo?.id?.toLong() ?: -1
                name = detail.labelDetailsInfo?.name ?: ""
            }

        }


    /**
     * A detail's own click bean takes priority. Without one, a generic ad click is built, with the
     * list index converted by getStatisticsPosition and moduleCode set to the bound id, or an
     * empty string when no data is bound.
     */
    fun statisticOnClicked(detail: HomeItemDetail, position: Int, dataTitle: String?, seq: Int) {
        if (detail.clickReportBean != null) {
            StatisticsUtil.sensorsStatistics(
                detail.clickReportBean?.reportEvent ?: "storeapp_ad_clk",
                detail.clickReportBean
            )
        } else {
            //埋点点击事件
            statisticAdClick(
                module = StoreExposureUtils.getModuleName(context, tabName, dataTitle),
                moduleCode = (data?.id ?: "").toString(),
                adPosition = getStatisticsPosition(position),
                skuId = detail.goodsForm?.skuId.toString(),
                adName = detail.title,
                addetail = detail.labelDetailsInfo?.name ?: "",
                page_url = detail.link,
                omsId = omsId,
                weight = seq,
                transparent = detail.transparent
            )
        }
    }

    /**
     * Rebuilds the layout model from scratch on every bind rather than mutating the previous one;
     * mData must be set before the callbacks fire.
     */
    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        mData = data
        val dataBean = OStoreDataBean()
        // Header fields are copied only when a header exists; otherwise dataBean keeps whatever
        // headerInfo OStoreDataBean starts with.
        data?.headerInfo?.let { header ->
            dataBean.apply {
                headerInfo = OStoreHeaderInfo().apply {
                    colorScroll = header.colorScroll
                    colorTitle = header.colorTitle
                    showMore = header.isShowMore
                    showPic = header.isShowPic
                    moreLink = header.moreLink
                    moreIsLogin = header.moreIsLogin
                    moreText = header.moreText
                    pic = header.pic
                    picField = header.picField
                    picJson = header.picJson
                    picJsonField = header.picJsonField
                    picLink = header.picLink
                    styleFillet = header.styleFillet
                    title = header.title
                    titleShow = header.titleShow
                    titleStyle = header.titleStyle
                    picTitle = header.picTitle
                    pendantShow = header.pendantShow
                    // The pendant object is always created, even when the source has no pendant
                    // info, in which case all six fields are null.
                    advertPendantInfo =
                        HeaderAdvertPendantInfo().apply {
                            id = header.advertPendantInfo?.id
                            pendantIcon = header.advertPendantInfo?.pendantIcon
                            pendantStyle = header.advertPendantInfo?.pendantStyle
                            pendantText = header.advertPendantInfo?.pendantText
                            pendantLinks = header.advertPendantInfo?.pendantLinks
                            pendantLogin = header.advertPendantInfo?.pendantLogin
                        }
                }
            }

        }
        // Details keep their source order, so a pos reported by the layout indexes the same entry
        // in mData.details; the list is empty when data or its details are null.
        val details = mutableListOf<OStoreItemDetail>()
        data?.details?.forEach {
            details.add(OStoreItemDetail().also { item -> copyData(item, it) })
        }
        dataBean.details = details
        // styleInfo is set only when the source has style info. Both indicator colors reuse the
        // header's colorScroll, or an empty string when there is no header.
        data?.styleInfo?.let { style ->
            dataBean.styleInfo = OStoreItemStyleInfo().apply {
                backgroundColor = style.backgroundColor
                backgroundPic = style.backgroundPic
                fieldNumPerLine = style.fieldNumPerLine
                fieldShowLine = style.fieldShowLine
                fieldMaxNum = style.fieldMaxNum
                lanternStyle = style.lanternStyle
                indicatorColor = data.headerInfo?.colorScroll ?: ""
                indicatorPageColor = data.headerInfo?.colorScroll ?: ""
            }
        }
        // Title defaults to an empty string and id to 0 when nothing is bound, so the layout never
        // receives null for either.
        dataBean.title = mData?.title ?: ""
        dataBean.id = mData?.id ?: 0
        (itemView as OStorePagingNavigationLayout).bindData(dataBean, clickAction, bindListener)
    }

}
