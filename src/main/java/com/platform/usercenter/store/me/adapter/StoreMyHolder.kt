/*
 * Adapts a LanternData entry for a recycler list. bindData copies its header, detail items and
 * style fields into the store component's OStoreDataBean types, filling in empty strings and
 * defaults, and passes the result to the OStorePagingNavigationLayout item view together with a
 * click handler. The click handler reads mLanternData, which bindData stores first, so taps always
 * act on the most recently bound entry. Header taps open the more-link and send a click report;
 * item taps open the tapped detail's link and send that detail's report.
 */
package com.platform.usercenter.store.me.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStoreLabelDetailsInfo
import com.heytap.store.business.component.view.OStorePagingNavigationLayout
import com.heytap.store.homemodule.utils.inflateItemView
import com.heytap.store.platform.tools.ToastUtils
import com.oneplus.member.R
import com.platform.usercenter.shop.common.util.JumpUtil
import com.platform.usercenter.shop.common.util.UcSensorConstant
import com.platform.usercenter.store.me.bean.LanternData
import com.platform.usercenter.store.me.bean.LanternDetailBean

class StoreMyHolder(view: View, context: Context?) : BaseRViewHolder<LanternData>(view) {
    private var mLanternData: LanternData? = null
    private var mContext: Context? = context
    /**
     * Dispatches on the action type: 1 is the header's more link, 512 and 513 are item taps whose
     * pos indexes mLanternData.details, and every other type is ignored.
     */
    private var clickAction: (PagingNavigationActionData) -> Unit = {
        when (it.type) {
            // header "more" link
            1 -> {
                // A missing header or flag counts as not requiring login.
                val moreIsLogin = mLanternData?.headerInfo?.moreIsLogin ?: false
                JumpUtil.jumpLink(
                    mContext!!,
                    mLanternData?.headerInfo?.moreLink,
                    moreIsLogin
                )

                val clickReportBean = mLanternData?.clickReportBean
                clickReportBean?.run {
                    setValue(UcSensorConstant.module_nm, mLanternData?.title ?: "")
                    // Header clicks are reported with a fixed ad position of 99, using the header
                    // title as ad name and the more text as ad title.
                    setValue(UcSensorConstant.adPosition, "99")
                    setValue(UcSensorConstant.adName, mLanternData?.headerInfo?.title ?: "")
                    setValue(UcSensorConstant.adTitle, mLanternData?.headerInfo?.moreText ?: "")
                    StatisticsUtil.sensorsStatistics(
                        UcSensorConstant.CLICK_REPORT_EVET,
                        this
                    )
                }
            }
            // lantern items
            512,
            513 -> {
                // pos is range-checked against the current details, so a stale or -1 position does
                // nothing.
                mLanternData?.details?.let { details ->
                    if (it.pos > -1 && it.pos < details.size) {
                        val detailBean = details[it.pos]
                        // Items whose title equals this fixed label only show a toast; they
                        // neither navigate nor report.
                        if ("活动预约" == detailBean.title) {
                            ToastUtils.show("您可前往“OPPO会员”小程序查看预约详情")
                        } else {
                            // Without a context, neither the jump nor the report happens.
                            mContext?.let { context ->
                                JumpUtil.jumpLink(
                                    context, detailBean.link, detailBean.isLogin
                                )
                                // Only the item's own report bean is sent, and only when it is
                                // present.
                                detailBean.clickReportBean?.let { clickBean ->
                                    StatisticsUtil.sensorsStatistics(
                                        UcSensorConstant.CLICK_REPORT_EVET,
                                        clickBean
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * No members are overridden, so the layout gets only the interface's default implementations.
     */
    private var bindListener = object : OStorePagingNavigationLayout.BindDataListener<LanternData> {
    }

    /**
     * Fills and returns the same OStoreItemDetail it receives; an empty second title or picJson
     * becomes "", and a missing label becomes id -1 with an empty name.
     */
    private fun copyData(productLatticeDetail: OStoreItemDetail, homeDetail: LanternDetailBean): OStoreItemDetail {
        productLatticeDetail.pic = homeDetail.pic
        productLatticeDetail.title = homeDetail.title
        productLatticeDetail.titleDec = if (TextUtils.isEmpty(homeDetail.secondTitle)) "" else homeDetail.secondTitle
        productLatticeDetail.picJson = if (TextUtils.isEmpty(homeDetail.picJson)) "" else homeDetail.picJson
        val latticeDetailsInfo = OStoreLabelDetailsInfo()
        latticeDetailsInfo.id = homeDetail.labelDetailsInfo?.id ?: -1
        latticeDetailsInfo.name = homeDetail.labelDetailsInfo?.name ?: ""
        productLatticeDetail.labelDetailsInfo = latticeDetailsInfo
        return productLatticeDetail
    }

    public override fun bindData(data: LanternData?) {
        super.bindData(data)
        // The raw data is stored before any mapping, so the click handler sees it even if mapping
        // fails.
        mLanternData = data
        val storeDataBean = OStoreDataBean()
        // Any exception while mapping or casting is caught and dropped, in which case the layout's
        // bindData is not reached and the row is not rebound.
        try {
            data?.headerInfo?.let {
                val headerInfoBean = OStoreHeaderInfo()
                headerInfoBean.colorScroll = it.colorScroll
                headerInfoBean.colorTitle = it.colorTitle
                headerInfoBean.showMore = it.isShowMore
                headerInfoBean.showPic = it.isShowPic
                // Empty string fields are normalised to "", while other header values are copied
                // as they are.
                headerInfoBean.moreLink = if (TextUtils.isEmpty(it.moreLink)) "" else it.moreLink
                headerInfoBean.moreIsLogin = it.moreIsLogin
                headerInfoBean.moreText = if (TextUtils.isEmpty(it.moreText)) "" else it.moreText
                headerInfoBean.pic = it.pic
                headerInfoBean.picField = it.picField
                headerInfoBean.picJson = if (TextUtils.isEmpty(it.picJson)) "" else it.picJson
                headerInfoBean.picJsonField = it.picJsonField
                headerInfoBean.picLink = if (TextUtils.isEmpty(it.picLink)) "" else it.picLink
                headerInfoBean.styleFillet = it.styleFillet
                headerInfoBean.title = it.title
                headerInfoBean.titleShow = it.titleShow
                headerInfoBean.titleStyle = it.titleStyle
                headerInfoBean.picTitle = it.picTitle
                headerInfoBean.pendantShow = it.pendantShow

                // pendant
                val pendantInfo = HeaderAdvertPendantInfo()
                // A pendant object is always attached; its fields stay null when the header
                // carries no pendant info.
                pendantInfo.let { pendantInfoBean ->
                    pendantInfoBean.id = it.advertPendantInfo?.id
                    pendantInfoBean.pendantIcon = it.advertPendantInfo?.pendantIcon
                    pendantInfoBean.pendantStyle = it.advertPendantInfo?.pendantStyle
                    pendantInfoBean.pendantText = it.advertPendantInfo?.pendantText
                    pendantInfoBean.pendantLinks = it.advertPendantInfo?.pendantLinks
                    pendantInfoBean.pendantLogin = it.advertPendantInfo?.pendantLogin
                }
                headerInfoBean.advertPendantInfo = pendantInfo

                storeDataBean.headerInfo = headerInfoBean
            }
            val details = mutableListOf<OStoreItemDetail>()
            data?.details?.forEach { item ->
                details.add(copyData(OStoreItemDetail(), item))
            }
            data?.styleInfo?.let {
                val latticeStyleInfo = OStoreItemStyleInfo()
                // An empty background colour falls back to white (#ffffff).
                latticeStyleInfo.backgroundColor = if (TextUtils.isEmpty(it.backgroundColor)) "#ffffff" else it.backgroundColor
                latticeStyleInfo.backgroundPic = if (TextUtils.isEmpty(it.backgroundPic)) "" else it.backgroundPic
                latticeStyleInfo.fieldNumPerLine = it.fieldNumPerLine
                latticeStyleInfo.fieldShowLine = it.fieldShowLine
                latticeStyleInfo.fieldMaxNum = it.fieldMaxNum
                latticeStyleInfo.lanternStyle = it.lanternStyle
                // Both indicator colours take the header's colorScroll and stay unset when there
                // is no header.
                data.headerInfo?.let { header ->
                    latticeStyleInfo.indicatorColor = header.colorScroll
                    latticeStyleInfo.indicatorPageColor = header.colorScroll
                }
                latticeStyleInfo.picSize = it.picSize
                storeDataBean.styleInfo = latticeStyleInfo
            }
            storeDataBean.details = details
            // A missing title becomes "" and a missing id becomes 0.
            storeDataBean.title = mLanternData?.title?:""
            storeDataBean.id = mLanternData?.id?.toInt()?:0
            (itemView as OStorePagingNavigationLayout).bindData(storeDataBean, clickAction, bindListener)
        } catch (e: Exception) {
            // ignore
        }
    }

    companion object {
        /**
         * Inflates ucvip_my_adapter_item under parent; the layout's root has to be an
         * OStorePagingNavigationLayout, because bindData casts itemView to it.
         */
        fun create(parent: ViewGroup, context: Context): StoreMyHolder {
            val inflateItemView = inflateItemView(
                R.layout.ucvip_my_adapter_item,
                parent
            )
            return StoreMyHolder(inflateItemView, context)
        }
    }
}
