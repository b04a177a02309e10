/*
 * Shows a horizontal row of home-page product cards in a RecyclerView, binding HomeItemDetail
 * entries and reporting exposure and clicks. setDataList replaces the whole list. onBindViewHolder
 * recomputes per-item layout flags over the entire list through DataUtil.preSetIfNeedLayoutFlagVer
 * before binding the current row. Each bind stores the row position in itemView.tag, and the
 * single shared click listener reads it back, so clicks work only on rows that have been bound.
 * onCreateViewHolder picks a layout from the fixed viewType and the isPad flag, and on a pad it
 * can overwrite isSimpleStyle, which changes every holder created after it.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.core.util.statistics.bean.StatisticsBean
import com.heytap.store.base.widget.recyclerview.BaseRViewHolder
import com.heytap.store.homemodule.adapter.viewholder.ProductCardViewHolder
import com.heytap.store.homemodule.adapter.viewholder.SingleProductCardViewHolder
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.clickGoodsDataReport
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.heytap.store.homemodule.utils.DataUtil
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

class HorMultiGoodsAdapter(
    var context: Context,
    val viewType: Int,
    var spanCount: Int = 3,
    val isPad: Boolean, //是否是平板
    var tabName: String = "",
    var omsId: String = "",
    var sectionId: String = "",
    var isSimpleStyle: Boolean = true,//是否是简单的模式
    val isBlackCardArea: Boolean = false,//是否黑卡区域

    ):
    RecyclerView.Adapter<BaseRViewHolder<HomeItemDetail>>() {

    /**
     * moduleName, productClassId and weight are passed unchanged into both the exposure and click
     * reports; productClassId is also the card code in the click statistics.
     */
    var moduleName: String = ""

    //货品ID
    var productClassId: String = ""
    //权重
    var weight : Int =-999999

    /**
     * Private copy of the data; setDataList is the only way its contents change.
     */
    private var itemDetails = ArrayList<HomeItemDetail>()

    /**
     * Clears and then copies the given list, so later structural changes to the caller's list do
     * not reach the adapter until this is called again; notifyDataSetChanged redraws every row.
     */
    fun setDataList(list: List<HomeItemDetail>) {
        itemDetails.clear()
        itemDetails.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: BaseRViewHolder<HomeItemDetail>,
        position: Int,
    ) {
        // Returns early, leaving the holder unbound and untagged, when the list check fails for
        // this position.
        if (NullObjectUtil.isNullOrEmptyOrIndexOut(itemDetails, position)) return
        // The click listener reads this tag to find the item, so it must be set before any click
        // can map to a row.
        holder.itemView.tag = position
        if (holder is ProductCardViewHolder) {

            // This value goes in as the first argument of every flag pass. On a pad it equals the
            // item count, for example 5 items gives 5; on a phone it is spanCount, for example 3.
            val _spanCount = if (isPad) {
                itemDetails.size//要覆盖全体数据
            } else spanCount

            // Each pass gives a predicate and a setter on goodsForm, and all four run over the
            // full list on every bind of a ProductCardViewHolder, not just for the bound row.
            DataUtil.preSetIfNeedLayoutFlagVer(
                _spanCount,
                itemDetails,
                { it?.goodsForm?.activityList?.isNotEmpty() == true },
                { detail, isNeed -> detail.goodsForm?.needDiscountLayout = isNeed }
            )

            DataUtil.preSetIfNeedLayoutFlagVer(
                _spanCount,
                itemDetails,
                { !TextUtils.isEmpty(it?.goodsForm?.heytapInfo) },
                { detail, isNeed -> detail.goodsForm?.needHeyTapLayout = isNeed }
            )

            // This pass tests the field spanCount, not _spanCount, so the extend flag can be true
            // only when spanCount is 2, on a pad as well as on a phone.
            DataUtil.preSetIfNeedLayoutFlagVer(
                _spanCount,
                itemDetails,
                { spanCount == 2 && it?.goodsForm?.extendList?.isNotEmpty() == true },
                { detail, isNeed -> detail.goodsForm?.needExtendLayout = isNeed }
            )
            DataUtil.preSetIfNeedLayoutFlagVer(
                _spanCount,
                itemDetails,
                { it.goodsForm?.vipDiscounts != null },
                { detail, isNeed -> detail.goodsForm?.needShowVipLayout = isNeed }
            )

        }
        // Exposure is reported on every bind, so a row that scrolls back into view is reported
        // again.
        itemDetails[position]?.let {
            holder.bindData(it)
            exposeDataReportForRecommend(
                it,
                holder.itemView,
                position,
                tabName,
                moduleName,
                productClassId,
                null,
                null,
                omsId, weight
            )

        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewTypes: Int,
    ): BaseRViewHolder<HomeItemDetail> {
        val itemUnSelectedRes =
            R.layout.pf_home_hor_simple_products_item
        val itemSelectedRes =
            R.layout.pf_home_hor_standard_products_item
        return when (viewTypes) {
            // On a pad, or when isSimpleStyle is false, this branch uses the standard layout. On a
            // pad it also forces full height and sets the adapter's isSimpleStyle to false for
            // good.
            811 -> {
                val resourceId =
                    if (isPad || !isSimpleStyle) itemSelectedRes else itemUnSelectedRes
                val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
                if (isPad) {
                    view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    isSimpleStyle = false
                }

                ProductCardViewHolder(
                    view,
                    itemCount = spanCount,
                    isSimpleStyle = isSimpleStyle,
                    isPad = isPad
                )
            }

            812 -> {//3个商品的 平板长得一致
                val resourceId =
                    if (isPad) itemSelectedRes else R.layout.pf_home_hor_three_products_item
                val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
                if (isPad) {
                    view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

                }
                // On a pad the adapter's isSimpleStyle is set to false and the holder gets
                // itemCount 2; on a phone it keeps spanCount.
                isSimpleStyle = if (isPad) false else isSimpleStyle

                ProductCardViewHolder(
                    view,
                    itemCount = if (isPad) 2 else spanCount,
                    isSimpleStyle = isSimpleStyle,
                    isPad = isPad
                )
            }

            813 -> {
                // This holder is not a ProductCardViewHolder, so onBindViewHolder skips the
                // layout-flag passes for it.
                SingleProductCardViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.pf_home_hor_product_layout,
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Uses the simple layout but still passes isSimpleStyle = false to the holder.
                var resourceId = R.layout.pf_home_hor_simple_products_item
                val view = LayoutInflater.from(parent.context).inflate(resourceId, parent, false)
                if (isPad) {
                    view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                ProductCardViewHolder(
                    view,
                    itemCount = spanCount,
                    isSimpleStyle = false,
                    isPad = isPad
                )
            }

        }.also {
            // One listener instance serves all holders; it tells rows apart only by itemView.tag.
            it.itemView.setOnClickListener(onClickListener)

            //black_card_area_components_bg
            if (isBlackCardArea) {
                // On black-card areas, every holder's background is replaced with the area color,
                // whichever branch created it.
                it.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        it.itemView.context,
                        R.color.pf_home_store_black_card_area_components_bg
                    )
                )
            }


        }
    }

    override fun getItemCount(): Int = itemDetails.size

    /**
     * Every position returns the constructor's viewType, so all holders in one adapter come from
     * the same branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return viewType
    }


    /**
     * A missing or non-Int tag falls back to itemDetails.size, which fails the bounds check below,
     * so the click is ignored. The context must be an Activity, or the cast below throws.
     */
    private val onClickListener = View.OnClickListener { view ->
        val position = view.tag as? Int ?: itemDetails.size
        if (position >= itemDetails.size) return@OnClickListener
        itemDetails.get(position)?.let {
            (context as Activity).jumpDeepLinkAndReport(
                it.link,
                interceptor = when (it.isLogin) {
                    // A LoginInterceptor is attached only when isLogin is true; false or null
                    // opens the link without one.
                    true -> LoginInterceptor()
                    else -> null
                },
                doLog = {
                    StatisticsBean("301108", "802")
                        .setPageCode("0")//必传
                        .setCardCode(productClassId)//所在的模块id
                        .setItemPos(position.toString())//当前模块位置
                        .setItemId(it.id.toString())//个体id
                        .statistics()
                    view.context.clickGoodsDataReport(
                        it,
                        tabName,
                        moduleName,
                        productClassId,
                        omsId, weight
                    )
                }
            )
        }


    }

    companion object {
        const val TAG = "HorMultiGoodsAdapter"
    }


}
