package com.heytap.store.homemodule.adapter.viewholder

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.bindExposure
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * One picture of the vertical image list: shows it, reports its exposure and opens its link when tapped
 * (through login when the item asks for it).
 */
internal class HomeVerticalImageInnerViewHolder(
    itemView: View,
    private val tabName: String,
    private val omsId: String,
    private val weight: Int
) : BaseRViewHolder<HomeItemDetail>(itemView) {

    /** Index of the item in the list, set by the adapter before each bind. */
    var pos: Int = 0

    /** The module's title and id, for the reports. */
    var title: String = ""
    var moduleId: String = ""

    private val image: ImageView = itemView.findViewById(R.id.home_vertical_image)

    override fun bindData(data: HomeItemDetail) {
        super.bindData(data)
        ImageLoader.load(data.pic).into(image)
        val moduleName = StoreExposureUtils.getModuleName(itemView.context, tabName, title)
        bindExposure(
            itemView,
            module = moduleName,
            moduleCode = moduleId,
            adPosition = pos.toString(),
            adId = data.id.toString(),
            adName = data.title,
            omsId = omsId,
            weight = weight
        )
        itemView.setOnClickListener { view ->
            val activity = view.context as? Activity ?: return@setOnClickListener
            jumpDeepLinkAndReport(activity, data.link, if (data.isLogin) LoginInterceptor() else null) {
                statisticAdClick(
                    module = moduleName,
                    moduleCode = moduleId,
                    adPosition = pos.toString(),
                    adId = data.id.toString(),
                    adName = data.title,
                    omsId = omsId,
                    weight = weight
                )
            }
        }
    }
}
