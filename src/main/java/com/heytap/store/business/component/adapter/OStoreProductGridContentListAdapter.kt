/*
 * Keeps the lattice's items in dataList and gives each one a card holder: getItemViewType picks
 * the type from childDetails, gridType and cardType, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder binds by holder class. setData replaces the list and redraws
 * everything. itemSpace and isFoldWindowPad are read only when holders are created, so changing
 * them reaches only later holders; mClickAction and bindListener are handed over at every bind.
 */
package com.heytap.store.business.component.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.business.component.adapter.viewholder.BaseProductGridViewHolder
import com.heytap.store.business.component.adapter.viewholder.ProductGridCarouselViewHolder
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.oneplus.member.R

/**
 * The product lattice's cards (phone grid). View types: 1 three and 2 two small cards stacked (a one-plus-three or
 * one-plus-two group's second row, in extendObj), 3 large, 4 middle, 5 small, 6 a carousel of the item's
 * childDetails, 8 a community pad's middle card.
 */
open class OStoreProductGridContentListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val dataList = ArrayList<ProductLatticeDetail>()
    var haveGrid = true
    var itemSpace = 0f
    var recyclerStartLeftMargin = 0
    var recyclerStartEndMargin = 0
    /**
     * The arguments are type, id and position; the callback is read at each bind, so a change
     * applies from the next bind.
     */
    var mClickAction: ((type: Int, id: Long, position: Int) -> Unit)? = null
    var bindListener: IOStoreCompentBindListener? = null
    private var isFoldWindowPad = false

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ProductLatticeDetail>?, itemSpace: Float, isFoldWindowPad: Boolean) {
        dataList.clear()
        list?.let { dataList.addAll(it) }
        this.itemSpace = itemSpace
        this.isFoldWindowPad = isFoldWindowPad
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // A missing position falls back to the small card, type 5.
        val item = dataList.getOrNull(position) ?: return 5
        // A non-empty childDetails wins: the item becomes a carousel whatever its gridType.
        if (!item.childDetails.isNullOrEmpty()) return 6
        return when (item.gridType) {
            // gridType 1 with cardType 1 is a cell of three stacked small cards (type 1),
            // otherwise one large card (3); gridType 2 with cardType 2 gives two stacked cards
            // (2), otherwise a middle card (4).
            1 -> if (item.cardType == 1) 1 else 3
            2 -> if (item.cardType == 2) 2 else 4
            3 -> 3
            4 -> 4
            else -> 5
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The stacked cell starts as a bare LinearLayout that its holder fills: three cards
            // for type 1, two for type 2.
            1, 2 -> MultiCardGridViewHolder(LinearLayout(parent.context), if (viewType == 1) 3 else 2, haveGrid)
            3 -> BaseProductGridViewHolder(inflater.inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_large, parent, false), haveGrid)
            4, 8 -> BaseProductGridViewHolder(inflater.inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_middle, parent, false), haveGrid)
            6 -> ProductGridCarouselViewHolder(
                inflater.inflate(R.layout.pf_heytap_business_widget_product_grid_scroll_item_layout, parent, false), viewType, isFoldWindowPad)
            else -> BaseProductGridViewHolder(inflater.inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_small, parent, false), haveGrid)
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList.getOrNull(position) ?: return
        // MultiCardGridViewHolder is a BaseProductGridViewHolder, so its branch must come before
        // the general one, or its cards would not be bound one by one.
        when (holder) {
            is ProductGridCarouselViewHolder -> {
                holder.bindingData(item, haveGrid, mClickAction, bindListener)
                holder.bindBanner()
            }
            is MultiCardGridViewHolder -> {
                configWidthBeforeBind(holder)
                // A stacked cell's cards come from extendObj, not from the item's own fields.
                holder.bindCards(item.extendObj, mClickAction, bindListener)
            }
            is BaseProductGridViewHolder -> {
                configWidthBeforeBind(holder)
                holder.bindData(holder.itemView, item, item.position, itemClick = mClickAction, onOstoreCompentBindListener = bindListener)
            }
        }
    }

    /** Sizes a card before it is bound; the phone grid's cards take their column's width. */
    open fun configWidthBeforeBind(holder: BaseProductGridViewHolder) {
        // Only an existing layoutParams is changed; a view without one keeps its size.
        holder.itemView.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /** [count] small cards stacked in one cell, [itemSpace] apart. */
    private inner class MultiCardGridViewHolder(root: LinearLayout, count: Int, isHaveGrid: Boolean) :
        BaseProductGridViewHolder(root, false) {
        private val cards: List<View>

        init {
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cards = (0 until count).map { index ->
                LayoutInflater.from(root.context).inflate(R.layout.pf_heytap_business_widget_product_grid_list_item_small, root, false).also {
                    // Every card but the first sits itemSpace pixels below the one before it,
                    // using itemSpace as read when this holder was made; 8.6 becomes 8 px.
                    if (index > 0) (it.layoutParams as LinearLayout.LayoutParams).topMargin = itemSpace.toInt()
                    if (isHaveGrid) it.addOutlineProvider(it.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius))
                    root.addView(it)
                }
            }
        }

        fun bindCards(details: List<ProductLatticeDetail>?, click: ((Int, Long, Int) -> Unit)?, listener: IOStoreCompentBindListener?) {
            cards.forEachIndexed { index, card ->
                val detail = details?.getOrNull(index)
                // A card without a detail, e.g. the third when extendObj holds two, turns
                // INVISIBLE rather than GONE, which keeps the cell's height; it is still bound,
                // with a null detail and position -1.
                card.visibility = if (detail == null) View.INVISIBLE else View.VISIBLE
                bindData(card, detail, detail?.position ?: -1, itemClick = click, onOstoreCompentBindListener = listener)
            }
        }
    }
}
