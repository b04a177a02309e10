/*
 * Shows a home-page points expansion component inside a RecyclerView row. bindData gathers the
 * activity IDs and names from the bean's details into a comma-joined ID string and an ID-to-name
 * map. It wraps them with header info in an IntegralExpEntity and hands that to the
 * OStoreIntegralExpView item view, along with an exposure listener, the click lambda and a
 * callback that expands or collapses the row. mData is stored on each bind so later clicks report
 * against the latest bean, refreshData asks the view to reload its lists, and the companion
 * creator inflates the layout and passes the tab name and omsId from the environment.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.IntegralExpEntity
import com.heytap.store.business.component.entity.IntegralExpInfoEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStoreIntegralExpView
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.delegate.IHomeViewRefresh
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.utils.getOStoreHeaderInfoFromNetData
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.platform.tools.LogUtils
import com.oneplus.member.R

class HomeIntegralExpViewHolder(
    itemView: View,
    private val tabName: String,
    val omsId: String
) : BaseRViewHolder<HomeDataBean?>(itemView), IHomeViewRefresh {

    /**
     * Latest bound bean, read by mClickAction when a click arrives after binding.
     */
    private var mData: HomeDataBean? = null

    // action 1 opens the header "more" link; actions 11 and 12 are reported as ad clicks
    private val mClickAction: (Int?, Int?, IntegralExpInfoEntity?) -> Unit = { action, index, entity ->
        when (action) {
            // Points expansion button click; with a null entity nothing is reported, and weight
            // falls back to -999999 when the bean has no seq.
            11 -> {
                entity?.let {
                    statisticAdClick(
                        module = StoreExposureUtils.getModuleName(context, tabName, mData?.title),
                        moduleCode = mData?.id?.toString() ?: "",
                        adPosition = index.toString(),
                        adId = it.activityId,
                        adName = it.activityName,
                        addetail = it.drawDesc ?: "",
                        attach = "点积分膨胀按钮",
                        omsId = omsId,
                        weight = data?.seq ?: -999999,
                        attach2 = "积分膨胀组件",
                        list = listOf("externalParam" to it.expandMultiple.toString())
                    )
                }
            }
            // Same report as action 11, except that attach carries the entity's getResultMessage
            // instead of a fixed label.
            12 -> {
                entity?.let {
                    statisticAdClick(
                        module = StoreExposureUtils.getModuleName(context, tabName, mData?.title),
                        moduleCode = mData?.id?.toString() ?: "",
                        adPosition = index.toString(),
                        adId = it.activityId,
                        adName = it.activityName,
                        addetail = it.drawDesc ?: "",
                        attach = it.getResultMessage,
                        omsId = omsId,
                        weight = data?.seq ?: -999999,
                        attach2 = "积分膨胀组件",
                        list = listOf("externalParam" to it.expandMultiple.toString())
                    )
                }
            }
            // Opens the header more link, adding a LoginInterceptor only when moreIsLogin is true,
            // and no link means no jump. The context must be an Activity for the cast to succeed.
            1 -> {
                val isLogin = data?.headerInfo?.moreIsLogin ?: false
                data?.headerInfo?.moreLink?.let {
                    jumpDeepLink(
                        context as Activity, it,
                        if (isLogin) LoginInterceptor() else null
                    )
                }
            }
            else -> {

            }
        }
    }

    /**
     * Hides the row by zeroing width, height and top margin rather than changing visibility, so it
     * takes no space in the list. This only applies when the params are RecyclerView.LayoutParams,
     * and reassigning them makes the view lay out again.
     */
    private fun setVisibility(canShow: Boolean) {
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.let { lp ->
            if (canShow) {
                lp.topMargin = itemView.context.resources
                    .getDimension(R.dimen.pf_home_base_item_content_padding_vertical).toInt()
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                lp.topMargin = 0
                lp.height = 0
                lp.width = 0
            }
            itemView.layoutParams = lp
        }
    }

    override fun bindData(data: HomeDataBean?) {
        super.bindData(data)
        mData = data
        // Null data, or missing or empty details, leave contentIds and the map empty.
        val contentMap = mutableMapOf<String, String>()
        var contentIds = ""
        data?.let {
            it.details?.let { directInfoDetails ->
                if (directInfoDetails.isNotEmpty()) {
                    val idBuilder = StringBuilder()
                    directInfoDetails.forEach { item ->
                        idBuilder.append(item.creditsExpansionActivityId + ",")
                        contentMap[item.creditsExpansionActivityId] =
                            item.creditsExpansionActivityName
                    }
                    // Drops the trailing comma, so IDs A and B build "A,B," which becomes "A,B".
                    // The isNotEmpty check keeps this from running on an empty builder, where the
                    // end index would be -1. A repeated ID appears twice in the string, but the
                    // map keeps only its last name.
                    contentIds = idBuilder.substring(0, idBuilder.length - 1)
                }
            }
        }
        // Header info is built even when data is null, because the extension is called directly on
        // the nullable bean.
        val entity = IntegralExpEntity(
            data.getOStoreHeaderInfoFromNetData(), contentIds, contentMap
        )
        (itemView as? OStoreIntegralExpView)?.bindData(
            entity, false, object : IOStoreCompentBindListener {
                override fun onBindView(
                    itemView: View,
                    position: Int,
                    pageIndex: Int,
                    lastClickTime: Long,
                    obj: Any?
                ) {
                    // Exposure is bound only for IntegralExpInfoEntity objects, and the ad
                    // position is the page index passed in, not the item position.
                    if (obj != null && obj is IntegralExpInfoEntity) {
                        bindExposure(
                            itemView,
                            module = StoreExposureUtils.getModuleName(
                                context, tabName, data?.title ?: ""
                            ),
                            moduleCode = data?.id?.toString() ?: "",
                            adPosition = pageIndex.toString(),
                            adId = obj.activityId,
                            adName = obj.activityName,
                            omsId = omsId,
                            weight = data?.seq ?: -999999,
                            attach2 = "积分膨胀组件",
                            addetail = obj.drawDesc ?: "",
                            list = listOf("externalParam" to obj.expandMultiple.toString())
                        )
                    }
                }

            }, mClickAction,
            mGetDataCallback = { visibilty: Boolean ->
                setVisibility(visibilty)
            }
        )
    }

    /**
     * Comes from IHomeViewRefresh and does nothing when the item view is not an
     * OStoreIntegralExpView.
     */
    override fun refreshData() {
        LogUtils.d("首页积分膨胀", "数据刷新")
        (itemView as? OStoreIntegralExpView)?.refreshLists()
    }

    companion object : HolderCreator {
        override fun create(
            homeEnvironment: HomeEnvironment,
            parent: ViewGroup,
            viewType: Int
        ): BaseRViewHolder<HomeDataBean?> {
            // Inflated without attaching to the parent, since RecyclerView attaches the row
            // itself.
            val itemView =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pf_home_integral_exp_layout, parent,
                    false
                )
            return HomeIntegralExpViewHolder(itemView, homeEnvironment.tabName, homeEnvironment.omsId)
        }
    }
}
