/*
 * Shows the nearest-store home block by inflating pf_home_near_shop_layout. It builds an
 * OStoreNearStoreInfo from the block's header and the first detail's picture and passes it to the
 * OStoreNearStoreView expected at the layout root. That view reports clicks through mClickAction,
 * which reads the holder's last bound data at click time and opens deep links. Before opening,
 * addUrlLocationParams appends the current location to each link. refreshLocationData only asks
 * the view to reload its location.
 */
package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.business.component.entity.LocationParamsInfo
import com.heytap.store.business.component.entity.OStoreNearStoreInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStoreNearStoreView
import com.heytap.store.homemodule.adapter.HolderCreator
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.getOStoreHeaderInfoFromNetData
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.oneplus.member.R

/**
 * 离我最近
 */
class NearShopViewHolder(itemView: View, private val tabName: String, omsId: String) : BaseRViewHolder<HomeDataBean>(itemView) {

    /**
     * Type 1 is a header click, and type 8 is either a store click or a more click depending on
     * isStoreClick; any other type is ignored. The host context must be an Activity for the cast
     * in each branch.
     */
    private val mClickAction: (Int, LocationParamsInfo?, Boolean) -> Unit = { actionType, locationParms, isStoreClick ->
        when(actionType) {
            1 -> {
                //头部点击
                data?.headerInfo?.moreText
                // Only the header jump honours moreIsLogin, defaulting to false when absent; the
                // type 8 jumps never add a LoginInterceptor.
                val needLogin = data?.headerInfo?.moreIsLogin ?: false
                data?.headerInfo?.moreLink?.let { link ->
                    val loginInterceptor = if (needLogin) LoginInterceptor() else null
                    jumpDeepLink(context as Activity, addUrlLocationParams(link, locationParms), loginInterceptor)
                }
            }
            8 -> {
                if(isStoreClick){
                    //门店点击
                    var jumpUrl = ""
                    // A store click uses the first detail's link; an empty list or empty link
                    // leaves jumpUrl empty and nothing opens.
                    data?.details?.let { details ->
                        if (details.isNotEmpty() && details[0].link.isNotEmpty()) {
                            jumpUrl = addUrlLocationParams(details[0].link, locationParms)
                        }
                    }
                    if (jumpUrl.isNotEmpty()) {
                        jumpDeepLink(context as Activity, jumpUrl)
                    }
                }else{
                    // A non-store type 8 click opens the header moreLink, but only when it is
                    // non-empty.
                    data?.headerInfo?.let { headerInfo ->
                        if (headerInfo.moreLink.isNotEmpty()) {
                            jumpDeepLink(context as Activity, addUrlLocationParams(headerInfo.moreLink, locationParms))
                        }
                    }
                }
            }
        }
    }

    private fun addUrlLocationParams(actionUrl: String, locationParms: LocationParamsInfo?): String {
        if (locationParms == null) return actionUrl
        val storeUri = Uri.parse(actionUrl)
        val builder = storeUri.buildUpon()
        if (locationParms.shopId?.isNotEmpty() == true) {
            builder.appendQueryParameter(
                "shopId",
                locationParms.shopId
            )
        }
        builder.appendQueryParameter("lng", locationParms.lng)
        builder.appendQueryParameter("lat", locationParms.lat)
        builder.appendQueryParameter("province", locationParms.province)
        builder.appendQueryParameter("city", locationParms.city)
        return builder.build().toString()
    }

    override fun bindData(bean: HomeDataBean?) {
        super.bindData(bean)
        val nearStore = OStoreNearStoreInfo()
        // The header is built by an extension called on the possibly null bean.
        nearStore.headerInfo = bean.getOStoreHeaderInfoFromNetData()
        // The picture is set only when details is non-empty; otherwise picUrl keeps its default.
        if(bean?.details?.isNotEmpty() == true) {
            nearStore.picUrl = bean?.details?.get(0)?.pic
        }
        // If the layout root is not an OStoreNearStoreView, the safe cast makes binding and
        // refresh do nothing.
        val view =  itemView as? OStoreNearStoreView
        // The bind listener is an empty implementation.
        view?.bindData(nearStore, mClickAction, object : IOStoreCompentBindListener{
            override fun onBindView(
                itemView: View,
                tabName: Int,
                viewPosition: Int,
                adId: Long,
                bean: Any?
            ) {
            }
        })
    }

    fun refreshLocationData(){
        (itemView as? OStoreNearStoreView)?.refreshLocation()
    }

    companion object : HolderCreator {
        /**
         * The inflated view is not attached to parent, because RecyclerView attaches it later.
         */
        override fun create(homeEnvironment: HomeEnvironment,parent: ViewGroup, viewType: Int): BaseRViewHolder<HomeDataBean> =
            NearShopViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.pf_home_near_shop_layout, parent, false), homeEnvironment.tabName,homeEnvironment.omsId)
    }
}
