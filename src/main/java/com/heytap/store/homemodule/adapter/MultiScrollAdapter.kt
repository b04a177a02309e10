/*
 * Feeds a horizontally scrolled RecyclerView section with either image tiles or product cards,
 * chosen once for the whole adapter by iType rather than per row. setData trims the incoming list
 * to a whole multiple of rowCount and tags the RecyclerView for a NoInterceptViewPager parent. For
 * product cards it also runs preSetData to set layout flags, and only then notifies. Binding
 * stores each row's position in the item view tag and reports exposure. The single click listener
 * reads that tag back to open the item's deep link and send click statistics.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.bean.StatisticsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.viewholder.ProductCardViewHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.clickGoodsDataReport
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.heytap.store.homemodule.utils.DataUtil
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.heytap.store.homemodule.view.NoInterceptViewPager
import com.oneplus.member.R

class MultiScrollAdapter(
    var context: Context,
    var iType: Int = TYPE_CONTENT_PRODUCT,
    var tabName: String = "",
    var omsId: String = "",
    var sectionId: String = "",
    var  isPad:Boolean = false,
    val isBlackCardArea: Boolean,
) : RecyclerView.Adapter<BaseRViewHolder<HomeItemDetail>>() {
    companion object {
        const val TAG = "MultiScrollAdapter"
        const val TYPE_CONTENT_IMAGE = 0
        const val TYPE_CONTENT_PRODUCT = 1
    }

    private val datas = ArrayList<HomeItemDetail>()
    /**
     * rowCount is the divisor in setData, so it must not be zero or the remainder throws
     * ArithmeticException; the default of 1 keeps every item.
     */
    var rowCount = 1

    //卡片名称
    var moduleName = ""

    //卡片classID
    var productClassId = ""
    /**
     * Default value passed unchanged to the exposure and click reports until a caller sets it.
     */
    var weight = -999999

    /**
     * One listener is shared by every item view; the position comes from the Int tag written in
     * onBindViewHolder, and a position past the current list is ignored, so a click after setData
     * has shrunk the list does nothing.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { v ->
        (v.tag as? Int)?.let { pos ->
            if (pos >= datas.size) return@OnClickListener
            val item = datas[pos]
            // The context is cast to Activity, so the adapter must be built with an Activity
            // context or a click throws; a LoginInterceptor is passed only when the item needs
            // login, otherwise null.
            jumpDeepLinkAndReport(
                context as Activity, item.link,
                LoginInterceptor().takeIf { item.isLogin }){
                //SD跳转
                StatisticsBean(
                    "301108", "802"
                ).setPageCode("0")
                    .setCardCode(productClassId)
                    .setItemPos(pos.toString()).setItemId(item.id.toString()).statistics()
                v.context.clickGoodsDataReport(
                   item,tabName = tabName, moduleName = moduleName, productClassId = productClassId, omsId = omsId, weight = weight
                )
            }
        }
    }

    /**
     * Each helper gets the current rowCount and datas, a test on the item, and a setter for the
     * discount or VIP layout flag on goodsForm; the safe calls make items without goodsForm read
     * as false and skip the write.
     */
    private fun preSetData() {
        DataUtil.preSetIfNeedLayoutFlagHor(
            rowCount,
            datas,
            { it?.goodsForm?.activityList?.isNotEmpty() ?: false },
            { d, needLayout -> d?.goodsForm?.needDiscountLayout = needLayout })
        DataUtil.preSetIfNeedLayoutFlagScroll(
            rowCount,
            datas,
            { it?.goodsForm?.vipDiscounts != null },
            { d, needLayout -> d?.goodsForm?.needShowVipLayout = needLayout })
    }

    fun setData(list: List<HomeItemDetail>, recyclerView: RecyclerView) {
        // Drops the trailing remainder so every column is full: 7 items with rowCount 2 give
        // subSize 1 and keep the first 6.
        val detailList = if (list.size % rowCount == 0) {
            list
        } else {
            val subSize = list.size % rowCount
            list.subList(0, list.size - subSize)
        }
        // The column count uses the untrimmed size with integer division: 7 items with rowCount 2
        // give 3, so the tag is cleared to null; 8 items give 4, and the tag is set.
        val colCount = list.size / rowCount;
        recyclerView.setTag(
            NoInterceptViewPager.DO_NOT_INTERCEPT_KEY,
            if (colCount > 3) "do_not_intercept" else null
        )
        datas.clear()
        datas.addAll(detailList)
        // Flags are set only for product cards, and only after datas is refilled, since preSetData
        // reads datas.
        if (iType == TYPE_CONTENT_PRODUCT) {
            preSetData()
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseRViewHolder<HomeItemDetail>, position: Int) {
        // Out-of-range positions are skipped; the tag must be rewritten on every bind because
        // recycled views move to new positions and the click listener trusts it.
        if (NullObjectUtil.isIndexInOfBounds(datas, position)) {
            holder.itemView.tag = position
            holder.bindData(datas[position])
            datas[position].exposeDataReportForRecommend(
                holder.itemView,
                position,
                tabName,
                moduleName,
                productClassId, weight = weight,omsId = omsId,
            )
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseRViewHolder<HomeItemDetail> {
        lateinit var holder: BaseRViewHolder<HomeItemDetail>
        // The layout follows iType, not viewType, so one adapter never mixes image and product
        // rows.
        when (iType) {
            TYPE_CONTENT_IMAGE -> {
                val view =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.pf_home_multi_scroll_image_item, parent, false)
                holder = ImageViewHolder(view)
            }
            else -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(
                        if (isPad)R.layout.pf_home_hor_standard_products_item else R.layout.pf_home_scroll_products_layout,
                        parent,
                        false
                    )
                val layoutParam = view.layoutParams
                // On pad the width comes from a dimension resource; otherwise it is a fixed 102dp
                // converted to pixels, and the height fills the row.
                layoutParam.width = if (isPad)context.resources.getDimensionPixelSize(R.dimen.pf_home_product_item_pad_width) else DisplayUtil.dip2px(102f)
                layoutParam.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = layoutParam
                holder = ProductCardViewHolder(view, if (isPad)2 else 3, !isPad)
            }
        }
        // The background is set at creation, so it stays on each holder through recycling.
        if (isBlackCardArea){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context,R.color.pf_home_store_black_card_area_components_bg))
        }
        holder.itemView.setOnClickListener(onClickListener)
        return holder
    }

    override fun getItemCount(): Int = datas.size
}
