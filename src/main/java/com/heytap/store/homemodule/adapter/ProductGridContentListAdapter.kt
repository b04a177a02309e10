/*
 * Renders a product grid in which each HomeItemDetail's gridType and cardType choose one of five
 * view types. Types 1 and 2 are vertical stacks of small cards, filled from the list in the item's
 * extendObj. The other types each inflate one card layout. setData replaces the list and stores
 * the tab and module names, which every exposure and click report then reads. Each bind first runs
 * the configWidthBeforeBind hook and then the holder's bindData. The pad subclass uses that hook
 * to restyle items and forces every item onto the middle layout.
 */
package com.heytap.store.homemodule.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.deeplink.interceptor.LoginInterceptor
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.base.widget.view.OStoreGoodsLabelView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.statistics.clickDataReport
import com.heytap.store.homemodule.statistics.exposeDataReportForRecommend
import com.heytap.store.homemodule.utils.getCurrencySymbol
import com.heytap.store.homemodule.utils.jumpDeepLink
import com.heytap.store.homemodule.utils.setNoStockLabel
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

/**
 * 商品卡片网格样式数据适配器
 */
open class ProductGridContentListAdapter : RecyclerView.Adapter<ProductGridContentListAdapter.BaseProductGridViewHolder>() {
    private val dataList = ArrayList<HomeItemDetail>()
    private var tabName = ""
    private var moduleName = ""
    private var moduleId = ""

    /**
     * gridType 1 becomes the three-card stack only when cardType is also 1, and otherwise the
     * large card. gridType 2 becomes the two-card stack only when cardType is 2, and otherwise the
     * middle card. For example, gridType 1 with cardType 2 gives 3. A missing item falls back to
     * the base view type, which lands in the small-card branch of onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = dataList.getOrNull(position) ?: return super.getItemViewType(position)
        return when (item.gridType) {
            1 -> if (item.cardType == 1) 1 else 3 // 单一大
            2 -> if (item.cardType == 2) 2 else 4 // 多个
            3 -> 3 // 大
            4 -> 4 // 中
            else -> 5 // 小
        }
    }

    /**
     * Copies the elements into the adapter's own list. A null or empty list leaves the adapter
     * empty, and null names are stored as empty strings.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<HomeItemDetail>?, tabName: String?, moduleId: String?, moduleName: String?) {
        dataList.clear()
        if (!list.isNullOrEmpty()) {
            dataList.addAll(list)
        }
        this.tabName = tabName ?: ""
        this.moduleId = moduleId ?: ""
        this.moduleName = moduleName ?: ""
        notifyDataSetChanged()
    }


    /**
     * The stack types get an empty LinearLayout, which MultiCardGridViewHolder fills with three
     * small cards for type 1 and two for type 2. Any unknown type falls back to the small layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProductGridViewHolder {
        return when (viewType) {
            1 -> // 单一大
                LinearLayout(parent.context).let {
                    MultiCardGridViewHolder(it, viewType)
                }

            2 -> // 多个
                LinearLayout(parent.context).let {
                    MultiCardGridViewHolder(it, viewType)
                }

            3 -> // 大
                LayoutInflater.from(parent.context).inflate(R.layout.pf_home_product_grid_list_item_large, parent, false).let {
                    BaseProductGridViewHolder(it)
                }

            4 -> // 中
                LayoutInflater.from(parent.context).inflate(R.layout.pf_home_product_grid_list_item_middle, parent, false).let {
                    BaseProductGridViewHolder(it)
                }

            5 -> // 小
                LayoutInflater.from(parent.context).inflate(R.layout.pf_home_product_grid_list_item_small, parent, false).let {
                    BaseProductGridViewHolder(it)
                }

            else -> // 小
                LayoutInflater.from(parent.context).inflate(R.layout.pf_home_product_grid_list_item_small, parent, false).let {
                    BaseProductGridViewHolder(it)
                }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: BaseProductGridViewHolder, position: Int) {
        // The hook runs before binding, so a subclass can change background and width before
        // content is set.
        configWidthBeforeBind(holder)
        holder.bindData(dataList.getOrNull(position))
    }

    open fun configWidthBeforeBind(holder: BaseProductGridViewHolder) {
    }

    open inner class BaseProductGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        open fun bindData(detail: HomeItemDetail?) {
            bindData(itemView, detail)
        }

        /**
         * Binds one card view. Single-card holders call it on their own item view, and the
         * multi-card holder calls it once for each stacked sub-card.
         */
        fun bindData(itemView: View, detail: HomeItemDetail?) {
            val bgImg = itemView.findViewById<LoadImageView>(R.id.product_grid_bg_img)
            val productImg = itemView.findViewById<ImageView>(R.id.product_grid_product_img)
            val titleView = itemView.findViewById<TextView>(R.id.product_grid_title)
            val subtitleView = itemView.findViewById<TextView>(R.id.product_grid_subtitle)
            val priceView = itemView.findViewById<PriceTextView>(R.id.product_grid_price)
            val noStockLabel = itemView.findViewById<OStoreGoodsLabelView>(R.id.tv_goods_label)

            // 清空上一次不符合预期的缓存
            bgImg.setImageResource("")
            // Resetting happens before the null check, so a null detail still clears the images
            // and price, and still updates the no-stock label.
            productImg.setImageResource(0)
            priceView.visibility = View.GONE

            val noStockType = detail?.goodsForm?.noStockType
            val noStockStr = detail?.goodsForm?.noStockStr
            setNoStockLabel(noStockType, noStockStr, noStockLabel)

            if (detail == null) {
                return
            }

            // 卡片背景
            if (detail.backgroundPicJson.isNotEmpty()) {
                // A non-empty backgroundPicJson takes precedence over backgroundPic.
                bgImg.setImageResource(detail.backgroundPicJson)
            } else {
                bgImg.setImageResource(detail.backgroundPic)
            }
            // 商品图
            ImageLoader.load(detail.pic, productImg)
            //标题 + 副标题
            titleView.text = detail.title
            subtitleView.text = detail.secondTitle
            // 价格
            detail.goodsForm?.let { goodsForm ->
                val priceText = if (goodsForm.marketPrice.isNotEmpty()) {
                    // marketPrice is shown when it is present, and price is shown only when
                    // marketPrice is empty. The price view appears only if goodsForm exists.
                    goodsForm.marketPrice
                } else {
                    goodsForm.price
                }
                val priceSuffix = goodsForm.priceSuffix
                val currencySymbol = getCurrencySymbol(detail)
                priceView.update(currPrice = priceText, priceSuffix = priceSuffix, currencySymbol = currencySymbol)
                priceView.visibility = View.VISIBLE
            }
            // The same parameter list is used for the exposure report and for every later click
            // report. It contains sku_id only when goodsForm is present.
            val expoParams = ArrayList<Pair<String, String>>()
            detail.goodsForm?.let { goodsForm ->
                expoParams.add("sku_id" to "${goodsForm.skuId}")
            }
            detail.exposeDataReportForRecommend(
                itemView,
                detail.position,
                this@ProductGridContentListAdapter.tabName,
                this@ProductGridContentListAdapter.moduleName,
                this@ProductGridContentListAdapter.moduleId,
                "100",
                expoParams,
            )

            // The deep link opens only when the context is an Activity and the link is non-empty,
            // with a LoginInterceptor added when isLogin is set. The click report is sent whether
            // or not the jump happened.
            itemView.setOnClickListener {
                if (itemView.context is Activity && detail.link.isNotEmpty()) {
                    (itemView.context as Activity).jumpDeepLink(detail.link, if (detail.isLogin) LoginInterceptor() else null)
                }
                // 20 表示不可售
                val isOutOfStock = detail.goodsForm?.noStockType == 20
                // Only noStockType 20 sends its noStockStr. Every other type, or a null string, is
                // reported as an empty label.
                val noStockLabel = if (isOutOfStock) detail.goodsForm?.noStockStr else ""
                itemView.context.clickDataReport(
                    detail.position,
                    this@ProductGridContentListAdapter.tabName,
                    this@ProductGridContentListAdapter.moduleName,
                    detail,
                    this@ProductGridContentListAdapter.moduleId,
                    "100",
                    expoParams,
                    noStockLabel ?: "",
                )

            }

        }
    }


    /**
     * Stacks small cards vertically inside one item. It takes its sub-items from the parent item's
     * extendObj instead of from the adapter's list.
     */
    inner class MultiCardGridViewHolder(rootView: LinearLayout, val type: Int) : BaseProductGridViewHolder(rootView) {

        private var card1: View? = null
        private var card2: View? = null
        private var card3: View? = null

        init {
            getMultiCardView(rootView, type)
        }

        /**
         * The second and third cards get a top margin of the grid spacing dimension, and the first
         * card sits flush. The third card is created only for grid type 1, so for type 2 card3
         * stays null.
         */
        private fun getMultiCardView(rootView: LinearLayout, gridType: Int): LinearLayout {
            val itemSpacing = rootView.context.resources.getDimensionPixelOffset(R.dimen.pf_home_product_grid_card_spacing)
            rootView.orientation = LinearLayout.VERTICAL

            card1 = LayoutInflater.from(rootView.context)
                .inflate(R.layout.pf_home_product_grid_list_item_small, rootView, false)
            rootView.addView(card1)
            card2 = LayoutInflater.from(rootView.context)
                .inflate(R.layout.pf_home_product_grid_list_item_small, rootView, false)
                .also {
                    // The views are inflated with rootView as the parent but not attached to it,
                    // so they carry LinearLayout params. The safe cast skips the margin if those
                    // params are of another type.
                    val lp = it.layoutParams as? LinearLayout.LayoutParams
                    lp?.topMargin = itemSpacing
                }

            rootView.addView(card2)
            if (gridType == 1) {
                card3 = LayoutInflater.from(rootView.context)
                    .inflate(R.layout.pf_home_product_grid_list_item_small, rootView, false)
                    .also {
                        val lp = it.layoutParams as? LinearLayout.LayoutParams
                        lp?.topMargin = itemSpacing
                    }
                rootView.addView(card3)
            }

            return rootView
        }


        /**
         * extendObj must be a non-empty List, or the method returns without touching the cards.
         * Elements 0, 1 and 2 go to card1, card2 and card3, and any element that isn't a
         * HomeItemDetail is skipped. With card3 null, a third element is ignored.
         */
        override fun bindData(detail: HomeItemDetail?) {
            val details = detail?.extendObj as? List<*>
            if (details.isNullOrEmpty()) {
                return
            }
            card1?.let {
                val card1Detail = details.getOrNull(0)
                if (card1Detail is HomeItemDetail) {
                    bindData(it, card1Detail)
                }
            }
            card2?.let {
                val card2Detail = details.getOrNull(1)
                if (card2Detail is HomeItemDetail) {
                    bindData(it, card2Detail)
                }
            }
            card3?.let {
                val card3Detail = details.getOrNull(2)
                if (card3Detail is HomeItemDetail) {
                    bindData(it, card3Detail)
                }
            }
        }

    }

    /**
     * Variant for tablets that gives every item the standard card background and a fixed width
     * from the pad dimension.
     */
    class ProductGridContentListPadAdapter : ProductGridContentListAdapter() {
        override fun configWidthBeforeBind(holder: BaseProductGridViewHolder) {
            holder.itemView.setBackgroundResource(R.drawable.pf_home_card_standard_bg)
            holder.itemView.layoutParams.width = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.pf_home_grid_item_pad_width)
        }

        override fun getItemViewType(position: Int): Int {
            // Because the type is always 4, every item uses the middle layout, and the stacked
            // multi-card holders are never created here.
            return 4 // 平板全部展示中等卡片 也就是这里为什么没使用业务的gridType来控制
        }
    }
}
