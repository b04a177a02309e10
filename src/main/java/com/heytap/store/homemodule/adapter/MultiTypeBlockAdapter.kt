/*
 * Shows home items as one of two card layouts, chosen by the rvType given at construction. Every
 * position reports rvType as its view type, so onCreateViewHolder builds a MultiBlockCardView
 * holder when that type equals 836 and an inflated in-box grid holder otherwise. setDataList
 * replaces the list. Binding hands each holder its item and the shared click listener, then
 * reports exposure. A click opens the item's deep link through an Activity, then sends a sensors
 * click event with the module, position and identifiers.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.util.statistics.bean.SensorsBean
import com.heytap.store.homemodule.adapter.viewholder.MultiTypeTwoCardViewHolder
import com.heytap.store.homemodule.adapter.viewholder.TwoCardInBoxViewHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.exposeDataReport
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.widget.MultiBlockCardView
import com.heytap.store.platform.tools.ContextGetterUtils
import com.oneplus.member.R

class MultiTypeBlockAdapter(private val tabName: String,
                            private val rvType: Int, private val omsId:String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TYPE_TWO_IN_A_ROW = 1
        const val TYPE_BLOCK_IN_BOX = 2
    }

    private var moduleName: String = ""
    var weight: Int = -999999
    var id: String = ""
    private val dataList = ArrayList<HomeItemDetail>()
    /**
     * Resolved once, from the application resources, on first use, giving the same pixel height to
     * every block card.
     */
    private val itemHeight by lazy {
        ContextGetterUtils.getApp().resources.getDimension(R.dimen.pf_home_multi_type_block_height).toInt()
    }
    /**
     * Copied into each block holder only when that holder is created, so it must be set before
     * views are created; later changes reach only holders created afterwards.
     */
    var requestElapsedRealtime: Long = -1L

    fun setModuleName(moduleName: String) {
        this.moduleName = moduleName
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        if (viewType == 836) {
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight
            )
            holder =
                MultiTypeTwoCardViewHolder(MultiBlockCardView(parent.context).apply { this.layoutParams = layoutParams })
            holder.requestElapsedRealtime = this.requestElapsedRealtime
        } else {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.pf_home_item_card_grid_in_box_layout, parent, false)
            holder = TwoCardInBoxViewHolder(view)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Every row shares one view type, so onCreateViewHolder's check sees the same value for all
     * positions.
     */
    override fun getItemViewType(position: Int): Int {
        return rvType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions outside dataList are skipped entirely, including exposure reporting.
        if (!NullObjectUtil.isIndexInOfBounds(dataList, position)) return
        val data = dataList[position]
        when (holder) {
            is MultiTypeTwoCardViewHolder -> {
                holder.content = data
                holder.onclickListener = onClickListener
            }

            is TwoCardInBoxViewHolder -> {
                holder.content = data
                holder.onclickListener = onClickListener
            }
        }
        // Exposure is reported for both holder types, with id sent as the module code.
        data.exposeDataReport(holder.itemView,
            position,
            tabName,
            moduleName,
            id,
            omsId,)
    }

    /**
     * Null or empty input leaves the list empty but still refreshes the view.
     */
    fun setDataList(list: List<HomeItemDetail>?) {
        dataList.clear()
        if (!list.isNullOrEmpty()) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    private val onClickListener = View.OnClickListener {
        // The position comes from the view's tag under pf_home_item_pos_key, which this adapter
        // never writes itself; a missing or non-Int tag makes this cast throw.
        val position = (it.getTag(R.id.pf_home_item_pos_key) as Int)
        if (NullObjectUtil.isIndexInOfBounds(dataList, position)) {
            val homeItemDetail = dataList[position]
            // The jump happens only from an Activity context with a non-empty link; otherwise the
            // click has no effect.
            if (it.context is Activity && homeItemDetail.link.isNotEmpty()) {
                jumpDeepLinkAndReport(
                    it.context as Activity, homeItemDetail.link,
                    LoginInterceptor().takeIf { homeItemDetail.isLogin }){
                    it.context.clickDataReport(homeItemDetail, position)
                }
            }
        }
    }

    /**
     * Builds one storeapp_ad_clk sensors event, combining the computed module name, the click
     * position, the item's title and link, and the adapter's id, omsId and weight.
     */
    private fun Context.clickDataReport(item: HomeItemDetail, position: Int) {
        val statisticsBean = SensorsBean()
        statisticsBean.setValue(
            "module",
            StoreExposureUtils.getModuleName(this, tabName, moduleName)
        )
        statisticsBean.setValue("adPosition", position.toString())
        // Ad id and name are added only for these two rvType values; the ad id falls back to "0"
        // when goodsForm or skuId is null.
        when (rvType) {
            814, 836 -> {
                statisticsBean.setValue(
                    "adId",
                    item.goodsForm?.skuId?.toString() ?: "0"
                )
                statisticsBean.setValue("adName", item.title)
            }
        }
        statisticsBean.setValue("attach", item.title)
        statisticsBean.setValue("attach2", item.link)
        statisticsBean.setValue("module_code", id)//模块ID
        statisticsBean.setValue("code", omsId)
        statisticsBean.setValue("weight", weight)
        // The transparent field is added only when non-empty, so empty values are left out of the
        // event.
        if (item.transparent.isNotEmpty()) {
            statisticsBean.setValue("transparent", item.transparent)
        }

        StatisticsUtil.sensorsStatistics(
            "storeapp_ad_clk",
            statisticsBean
        )
    }
}
