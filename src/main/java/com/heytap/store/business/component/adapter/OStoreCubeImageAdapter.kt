/*
 * Shows a list of CubeRow entries, one inflated cube-item row per entry. Clicks and impressions on
 * a child view are turned into the original positions of its CubeItem and of that item's content.
 * The view holder gets two shared listeners that read the CubeItem from the view's tag. Those
 * positions are passed to the click callback stored by setData and to the show callback stored by
 * setShowListener. Either callback may be absent, and an absent callback means the event is
 * dropped.
 */
package com.heytap.store.business.component.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.business.component.adapter.viewholder.OStoreCubeItemViewHolder
import com.heytap.store.business.component.entity.CubeItem
import com.heytap.store.business.component.entity.CubeRow
import com.oneplus.member.R

class OStoreCubeImageAdapter(context: Context) : RecyclerView.Adapter<OStoreCubeItemViewHolder>() {

    var context: Context = context
    private var mClickAction: ((type: Int, position: Int, childPosition: Int) -> Unit)? = null
    private var mShowAction: ((view: View, position: Int, childPosition: Int) -> Unit)? = null
    private val cubeRows: ArrayList<CubeRow> = arrayListOf()

    /**
     * Views whose tag is not a CubeItem, or whose CubeItem has no content, produce no callback.
     * The outer position comes from the content and the child position from the item itself.
     */
    private val onCubeItemClickListener = View.OnClickListener {
        val tag = it.tag
        if (tag is CubeItem) {
            tag.content?.let {cubeContent->
                val position = cubeContent.originalPosition
                val childPosition = tag.originalPosition
                // The type argument is always 6 for cube clicks.
                mClickAction?.invoke(6, position, childPosition)
            }
        }
    }

    private val onCubeItemShowListener: (View) -> Unit = {
        val tag = it.tag
        if (tag is CubeItem) {
            tag.content?.let {cubeContent->
                val position = cubeContent.originalPosition
                val childPosition = tag.originalPosition
                mShowAction?.invoke(it, position, childPosition)
            }
        }
    }

    /**
     * Replaces every row and the click callback on each call. The show callback is set separately
     * and survives this call.
     */
    fun setData(
        list: List<CubeRow>,
        clickAction: ((type: Int, position: Int, childPosition: Int) -> Unit)
    ) {
        this.mClickAction = clickAction
        cubeRows.clear()
        cubeRows.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: OStoreCubeItemViewHolder, position: Int) {
        // Skips binding when the position falls outside the current rows.
        if (NullObjectUtil.isIndexInOfBounds(cubeRows, position)) {
            val cubeRow = cubeRows[position]
            holder.setContent(cubeRow, onCubeItemClickListener, onCubeItemShowListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OStoreCubeItemViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.pf_heytap_business_widget_cube_item_layout,
            parent, false
        )

        return OStoreCubeItemViewHolder(view)
    }

    override fun getItemCount() = cubeRows.size

    fun setShowListener(showAction: ((view: View, position: Int, childPosition: Int) -> Unit)) {
        this.mShowAction = showAction
    }
}
