/*
 * Supplies the pages of a product carousel banner from a list of product lattice details,
 * inflating a middle-size or a large grid card depending on type. Each card is bound through
 * BaseProductGridViewHolder, which reports clicks and bind events by item id. The adapter maps
 * that id back to the item's index in dataLists and forwards it, with sourcePosition, to
 * mClickAction and mOstoreBindListener, but only while parentDetailId is set.
 */
package com.heytap.store.business.component.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.banner.adapter.BannerAdapter
import com.heytap.store.business.component.adapter.viewholder.BaseProductGridViewHolder
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.utils.addOutlineProvider
import com.heytap.store.business.component.utils.isPad
import com.oneplus.member.R

class ProductLatticeCarouseBannerAadapter(var type:Int,var isHaveGrid:Boolean = true,val dataLists:MutableList<ProductLatticeDetail>,
    var parentDetailId: Long?=null,var sourcePosition:Int,var isFoldWindow:Boolean
):BannerAdapter<ProductLatticeDetail,RecyclerView.ViewHolder>(dataLists) {

    /**
     * 事件监听器
     */
    var mClickAction:((Int, Long,Int) -> Unit)? = null

    /**
     * 组件绑定监听器
     */
    var mOstoreBindListener:IOStoreCompentBindListener? = null

    /**
     * Resolves the clicked id to the first item with that id: ids [11, 22, 33] and id 22 give
     * index 1, so the call is (7, sourcePosition, 1). An unknown id or a null parentDetailId sends
     * nothing, and the holder's first and third arguments are ignored.
     */
    private val cliclAction: (Int, Long, Int) -> Unit = { _: Int,id:Long,_:Int ->
        val tempIdex = dataLists.firstOrNull {
            it.id == id
        }
        tempIdex?.let {
            val index = dataLists.indexOf(tempIdex)?:0
            parentDetailId?.let{
                mClickAction?.invoke(7,sourcePosition.toLong(),index)
            }
        }
    }

    /**
     * Does the same lookup as the click handler, except that the holder's position argument
     * carries the item id. A match is forwarded with code 5 and sourcePosition in place of the
     * holder's own type and index.
     */
    private val ostoreCompentBindListener = object :IOStoreCompentBindListener{
        override fun onBindView(
            itemView: View,
            type: Int,
            index: Int,
            position: Long,
            itemData: Any?
        ) {
            val tempIdex = dataLists.firstOrNull {
                it.id == position
            }
            tempIdex?.let {
                val index = dataLists.indexOf(tempIdex)?:0
                parentDetailId?.let{
                    mOstoreBindListener?.onBindView(itemView,5,index,sourcePosition.toLong())
                }
            }
            parentDetailId?.let{
            }
        }
    }
    /**
     * Only BaseProductGridViewHolder instances are bound, which covers every holder onCreateHolder
     * returns; a null data item is passed on as is.
     */
    override fun onBindView(holder: RecyclerView.ViewHolder, data: ProductLatticeDetail?, position: Int, size: Int) {
        if(holder is BaseProductGridViewHolder) {
            holder.bindData(holder.itemView,data,position,itemClick = cliclAction,onOstoreCompentBindListener = ostoreCompentBindListener)
        }
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types 2 and 4 use the middle-size card layout; every other type uses the large one.
        return if(type == 2 || type == 4){
            var view = LayoutInflater.from(parent.context).inflate(
                R.layout.pf_heytap_business_widget_product_grid_list_item_middle,
                parent,
                false
            )
            // The card fills the whole banner page rather than keeping the size from its layout
            // file.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Rounded outline clipping is added only on tablets, and only to the middle-size card.
            if(parent.context.isPad()){
                view?.let{
                    it.addOutlineProvider(it.context.resources.getDimension(R.dimen.pf_heytap_business_widget_base_item_radius))
                }
            }

            BaseProductGridViewHolder(view,isHaveGrid,true)
        }else{
            var view = LayoutInflater.from(parent.context).inflate(
                R.layout.pf_heytap_business_widget_product_grid_list_item_large,
                parent,
                false
            )
           view?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            BaseProductGridViewHolder(view,isHaveGrid,true)

        }
    }
}
