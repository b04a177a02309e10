/*
 * Shows a row of flash-sale product cards, at most three, from a list of BusinessDetail items.
 * setData replaces the whole backing list and triggers a full rebind, getItemCount caps the number
 * of rows, and each bound holder loads the item's image and fills in its current price and
 * struck-through original price.
 */
package com.heytap.store.homemodule.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.heytap.store.homemodule.data.BusinessDetail
import com.heytap.store.platform.imageloader.ImageLoader
import com.oneplus.member.R

class SecKillCardAdapter : RecyclerView.Adapter<SecKillCardAdapter.SecKillProductViewHolder>() {
    private val DEFAULT_MAX_COUNT = 3
    private var dataList: MutableList<BusinessDetail> = mutableListOf()
    var maxCount: Int = DEFAULT_MAX_COUNT

    override fun getItemCount(): Int {
        // Rows shown are the smaller of the list size and DEFAULT_MAX_COUNT: five items give three
        // cards and two items give two, so positions past the third are never bound.
        return if (dataList.size <= DEFAULT_MAX_COUNT) {
            dataList.size
        } else {
            DEFAULT_MAX_COUNT
        }
    }

    fun setData(list: List<BusinessDetail>?) {
        // Clearing first means a null or empty list leaves the adapter showing no cards rather
        // than stale ones.
        dataList.clear()
        if (!list.isNullOrEmpty()) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SecKillProductViewHolder, position: Int) {
        // Position is always below getItemCount, which never exceeds the list size, so this index
        // stays in range.
        dataList[position].let {
            holder.setContent(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SecKillProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.pf_home_item_card_seckill_layout, parent, false)
        return SecKillProductViewHolder(view)
    }

    class SecKillProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val productImg: ImageView = view.findViewById(R.id.seckill_product_img)
        private val productPrice = view.findViewById<TextView>(R.id.seckill_product_price)
        private val productOldPrice = view.findViewById<TextView>(R.id.seckill_product_old_price)

        fun setContent(bean: BusinessDetail) {
            // With an empty url no load is started and the image view is left as it was.
            val loader = if (bean.url.isNotEmpty()) { ImageLoader.load(bean.url) } else null

            loader?.also {
                it.into(productImg)
            }

            // Both price branches set visibility so that a recycled holder does not keep the
            // previous item's state.
            if (bean.price.isNotEmpty()) {
                productPrice.text = String.format(productPrice.resources.getString(R.string.pf_home_good_price_format), bean.price)
                productPrice.visibility = View.VISIBLE
            } else {
                productPrice.visibility = View.GONE
            }

            val oldPrice = productPrice.resources.getString(R.string.pf_home_good_price_format)
            val priceText = String.format(oldPrice, bean.originalPrice)
            if (bean.originalPrice.isNotEmpty()) {
                val spannable = SpannableString(priceText)
                val strikeThroughSpan = StrikethroughSpan()
                // The strike runs from index 1 to the end, so the first character of the formatted
                // text stays unstruck; a 5-character text has characters 1 to 4 struck.
                spannable.setSpan(strikeThroughSpan, 1, priceText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                productOldPrice.text = spannable
                productOldPrice.visibility = View.VISIBLE
            } else {
                productOldPrice.visibility = View.GONE
            }
        }
    }
}
