/*
 * Shows a list of ProductLatticeDetail items as a horizontal carousel of BaseProductGridViewHolder
 * cards, looping without end when there are two or more items. setData stores a parent id and
 * replaces the list. Click and bind callbacks from each holder are passed to the outer listeners
 * with that parent id and fixed codes 7 and 5. Nothing is passed on until setData has set a
 * non-null id. onCreateViewHolder picks the layout and card size from type, tablet detection and
 * isHaveGrid.
 */
package com.heytap.store.business.component.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.base.core.util.DisplayUtil
import com.heytap.store.business.component.adapter.viewholder.BaseProductGridViewHolder
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.oneplus.member.R

class ProductLatticeCarouseAadapter(
    var type: Int,// 4 使用 middle 布局，其余使用 large 布局
    var isHaveGrid: Boolean = true//是否有table
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is the id given to setData. While it is null, neither click nor bind events reach the
     * outer listeners.
     */
    private var parentDetailId: Long? = null
    private val dataLists = arrayListOf<ProductLatticeDetail>()
    /**
     * Finds the clicked item by its id in the current list and reports code 7, the parent id and
     * the list index stored in bean.position during binding. Ids not in the list are dropped, and
     * if two items share an id the first one found is used.
     */
    private val cliclAction: (Int, Long, Int) -> Unit = { _, cId, _ ->
        dataLists.find {
            it.id == cId
        }?.let { detail ->
            parentDetailId?.let {
                mClickAction?.invoke(7, it, detail.position)
            }
        }
    }
    /**
     * Passes each holder bind event on as type 5 with the parent id, ignoring the bindType,
     * parentId and data the holder supplied.
     */
    private val ostoreCompentBindListener = object : IOStoreCompentBindListener {
        override fun onBindView(
            itemView: View,
            bindType: Int,
            position: Int,
            parentId: Long,
            data: Any?
        ) {
            parentDetailId?.let {
                mOstoreBindListener?.onBindView(itemView, 5, position, it)
            }
        }

    }
    var mClickAction: ((Int, Long, Int) -> Unit)? = null
    var mOstoreBindListener: IOStoreCompentBindListener? = null

    /**
     * A single item reports 1 so it does not loop. Two or more report Int.MAX_VALUE, and
     * onBindViewHolder wraps each position back into the list.
     */
    override fun getItemCount(): Int {
        return if (dataLists.size > 0) {
            if (dataLists.size == 1) {
                1
            } else Int.MAX_VALUE
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, adapterPosition: Int) {
        val postion =
            adapterPosition % dataLists.size// 取集合中的实际下标，因为做处理后的getItemCount会返回Int.MAX_VALUE，也就意味着调用者可以无限滚动下去，为了配合这个功能，需要对position做处理
        val bean = dataLists.getOrNull(postion) ?: return
        // Stores the list index, not the adapter position, so with 3 items adapterPosition = 7 binds index 1 and
        // sets position 1.
        bean.position = postion
        when (holder) {
            is BaseProductGridViewHolder -> {
                holder.bindData(
                    holder.itemView,
                    bean,
                    postion,
                    0,
                    cliclAction,
                    ostoreCompentBindListener
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (type == 4) {
            val view =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.pf_heytap_business_widget_product_grid_list_item_middle,
                    parent,
                    false
                )
            var params: RecyclerView.LayoutParams? = view.layoutParams as? RecyclerView.LayoutParams
            params?.let {
                // On tablets the middle card gets a fixed 180 by 200 dp size and a rounded
                // outline. On phones only the height changes: 196 dp without the grid, 200 dp with
                // it.
                if (isPad(parent.context)) {
                    it.width = DisplayUtil.dip2px(180f)
                    it.height = DisplayUtil.dip2px(200f)
                    view.addOutlineProvider(view.context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius))
                } else {
                    if (!isHaveGrid) {
                        it.height = DisplayUtil.dip2px(196f)
                    } else {
                        it.height = DisplayUtil.dip2px(200f)
                    }
                }
            }
            return BaseProductGridViewHolder(view, isHaveGrid = isHaveGrid)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.pf_heytap_business_widget_product_grid_list_item_large,
                parent,
                false
            )
            val params = view.layoutParams as? RecyclerView.LayoutParams
            params?.let {
                // The large card is 294 dp tall without the grid and 302 dp with it, while its
                // width stays as the layout sets it.
                if (!isHaveGrid) {
                    it.height = DisplayUtil.dip2px(294f)
                } else {
                    it.height = DisplayUtil.dip2px(302f)
                }
            }
            return BaseProductGridViewHolder(view, isHaveGrid = isHaveGrid)
        }
    }

    /**
     * Replaces the list instead of adding to it, so null or empty data leaves a count of 0. The
     * whole adapter is then redrawn.
     */
    fun setData(data: List<ProductLatticeDetail>?, id: Long?) {
        parentDetailId = id
        dataLists.clear()
        if (!data.isNullOrEmpty()) {
            dataLists.addAll(data)
        }
        notifyDataSetChanged()
    }
}
