/*
 * Shows customize-poster items in a RecyclerView, with one CustomizePosterHolder per item, and
 * keeps a single shared name across all of them. A name edit in a holder goes through seChangeName
 * into updateDate. updateDate writes the name into every item and, only when something changed,
 * hands the whole list to seChangeNameToProduct. setCurrentName drives the same path from outside.
 */
package com.heytap.store.platform.share.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.platform.share.bean.CustomizePoster
import com.heytap.store.platform.share.utils.setCustomizePosterItemPadding
import com.heytap.store.platform.share.view.holder.CustomizePosterHolder
import com.oneplus.member.R

class CardAdapter : RecyclerView.Adapter<CustomizePosterHolder>() {

    private val mList = ArrayList<CustomizePoster>()
    /**
     * Null or empty names are dropped here, unlike the holder path through seChangeName.
     */
    var setCurrentName: (name: String?) -> Unit = {
        if (!it.isNullOrEmpty()) {
            updateDate(it)
        }
    }

    private var saveBitmapToFile: ((String) -> Boolean)? = null

    private var setPosterImg: ((ByteArray?, String?) -> Unit)? = null

    private var seChangeName: (name: String?) -> Unit = {
        updateDate(it)
    }

    var seChangeNameToProduct: ((List<CustomizePoster>) -> Unit)? = null

    override fun onBindViewHolder(holder: CustomizePosterHolder, position: Int) {
        holder.bind(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomizePosterHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pf_core_share_customize_poster_layout_item, parent, false)
        setCustomizePosterItemPadding(parent.context, view)
        val holder = CustomizePosterHolder(view)
        // Wired when the holder is created, so every holder reports edits through the same adapter
        // lambda.
        holder.seChangeName = seChangeName
        return holder
    }

    /**
     * Example: with items named "A" and "B" and the name "A", only the second item is rewritten
     * and the callback fires once; if every item is already "A", nothing is reported. Items are
     * changed in place without a notify call.
     */
    private fun updateDate(name: String?) {
        var needToUpdate = false
        mList.forEach {
            if (name != it.name) {
                it.name = name
                needToUpdate = true
            }
        }
        if (needToUpdate) {
            seChangeNameToProduct?.invoke(mList)
        }
    }

    /**
     * Returns the backing list itself, so later changes to the adapter's items show through it.
     */
    fun getData(): List<CustomizePoster> = mList

    fun setData(data: List<CustomizePoster>) {
        // An empty list is ignored and the previous items stay.
        if (data.isEmpty()) {
            return
        }
        mList.clear()
        mList.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mList.size

    fun saveBitmapToFile(fileName: String): Boolean {
        return saveBitmapToFile?.invoke(fileName) ?: false
    }

    fun setPosterImg(bitmap: ByteArray?, albumName: String?) {
        setPosterImg?.invoke(bitmap, albumName)
    }
}
