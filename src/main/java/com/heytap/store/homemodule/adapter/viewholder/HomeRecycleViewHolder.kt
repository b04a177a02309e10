/*
 * Shows one recycling/trade-in card: bindData turns a HomeDataBean into an OStoreChangeNewEntity
 * and hands it to the item view together with two statistics callbacks. The companion factory
 * inflates the container layout and supplies the tab name and omsId used in reports. bindData
 * stores the bean in mData before binding. Both callbacks read mData only when they fire, so every
 * click or exposure report uses the title and codes of the bean most recently bound to this
 * holder.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.entity.OStoreChangeNewEntity
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.view.OStoreChangeNewView
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.OnThemeChangedListener
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.statisticModuleClickOrExp
import com.heytap.store.homemodule.utils.inflateItemView
import com.oneplus.member.R

class HomeRecycleViewHolder(view: View, private val moduleName: String, private val omsId: String) :
    BaseRViewHolder<HomeDataBean>(view), OnThemeChangedListener {
    /**
     * The last bean passed to bindData, or null. The callbacks read it when invoked, not when they
     * are created.
     */
    private var mData: HomeDataBean? = null

    /**
     * The companion is the HolderCreator for this item type. It inflates the container layout and
     * takes tabName and omsId from the environment.
     */
    companion object : HolderCreator {
        private const val TAG = "HomeRecycleViewHolder"
        override fun create(homeEnvironment: HomeEnvironment, parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> {
            return HomeRecycleViewHolder(
                    inflateItemView(R.layout.pf_home_store_recycler_item_container, parent),
                    homeEnvironment.tabName, homeEnvironment.omsId
            )
        }
    }

    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        mData = data
        // The product comes from the first business detail of the first card-special detail of the
        // first detail. getOrNull turns a missing or empty level into null instead of throwing,
        // and a null there stops binding below.
        val recycleView: OStoreChangeNewView?
        val homeItemDetail = data
                ?.details?.getOrNull(0)
                ?.cardSpecialInfo?.cardSpecialDetails?.getOrNull(0)
                ?.businessDetails?.getOrNull(0)
        // The entity is built even when data is null. In that case every field stays null and the
        // recycleUseScene conversion also yields null.
        val bean = OStoreChangeNewEntity().apply {
            val h = data?.headerInfo
            // Header fields are copied one by one only when the bean has headerInfo. Otherwise the
            // entity keeps its default headerInfo.
            h?.let {
                headerInfo = OStoreHeaderInfo().apply {
                    colorScroll = it.colorScroll
                    colorTitle = it.colorTitle
                    isShowMore = it.isShowMore
                    isShowPic = it.isShowPic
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
                    // A pendant object is always created for a present header. When the source
                    // advertPendantInfo is null, all six of its fields are null.
                    advertPendantInfo = HeaderAdvertPendantInfo().apply {
                        val advertPendantInfo = it.advertPendantInfo
                        id = advertPendantInfo?.id
                        pendantIcon = advertPendantInfo?.pendantIcon
                        pendantStyle = advertPendantInfo?.pendantStyle
                        pendantText = advertPendantInfo?.pendantText
                        pendantLinks = advertPendantInfo?.pendantLinks
                        pendantLogin = advertPendantInfo?.pendantLogin
                    }
                }
            }
            maxSellPrice = homeItemDetail?.maxSellPrice
            picUrl = homeItemDetail?.url
            productName = homeItemDetail?.productName
            recycleLink = homeItemDetail?.recycleLink
            currentDevice = homeItemDetail?.currentDevice
            subsidyPrice = homeItemDetail?.subsidyPrice
            // The scene arrives as a string. toIntOrNull gives null for a missing or non-numeric
            // value, so "3" becomes 3 and "a" becomes null.
            recycleUseScene = data?.styleInfo?.recycleUseScene?.toIntOrNull()
            deviceName = homeItemDetail?.deviceName
            deviceType = homeItemDetail?.deviceType
            deviceBrand = homeItemDetail?.deviceBrand
            deviceModel = homeItemDetail?.deviceModel
        }
        // A safe cast. If the inflated root is not an OStoreChangeNewView, nothing is bound.
        recycleView = itemView as? OStoreChangeNewView
        // With no business detail the view is not rebound, so it is left untouched for this bean.
        if (homeItemDetail != null && recycleView != null) {
            recycleView.bindData(bean, clickAction, bindDataListener)
        }
    }

    /**
     * The action code is "01" with its label for action 1, and "02" with the other label for any
     * other value. Null product fields appear as the text "null" in the joined description, and a
     * missing title becomes "".
     */
    private val clickAction: (OStoreChangeNewEntity, Int) -> Unit = { data, action ->
        statisticModuleClickOrExp(
                StoreExposureUtils.getModuleName(context, moduleName, mData?.title),
                mData?.title ?: "",
                mData?.componentCode,
                mData?.moduleCode,
                "${data.productName};最高可卖价格${data.maxSellPrice};补贴价格${data.subsidyPrice}",
                data.deviceName ?: "",
                data.deviceType ?: "",
                data.deviceModel ?: "",
                data.deviceBrand ?: "",
                "storeapp_module_clk",
                "${if (action == 1) "01" else "02"}",
                if (action == 1) "回收换钱" else "切换设备"
        )
    }

    /**
     * Sends the exposure event with the same module, description and device fields as the click
     * report, but with no action code or label.
     */
    private val bindDataListener: (OStoreChangeNewEntity) -> Unit = { data ->
        statisticModuleClickOrExp(
                StoreExposureUtils.getModuleName(context, moduleName, mData?.title),
                mData?.title ?: "",
                mData?.componentCode,
                mData?.moduleCode,
                "${data.productName};最高可卖价格${data.maxSellPrice};补贴价格${data.subsidyPrice}",
                data.deviceName ?: "",
                data.deviceType ?: "",
                data.deviceModel ?: "",
                data.deviceBrand ?: "",
                "storeapp_module_exp"
        )
    }
}
