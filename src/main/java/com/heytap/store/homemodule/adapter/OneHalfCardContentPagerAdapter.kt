/*
 * Feeds a paged RecyclerView where each page shows up to two business items, each with an image
 * and a price, taken from one CardSpecialDetail. Assigning data replaces the whole content and
 * refreshes every page. When there is more than one detail, one extra page is added at the end
 * that repeats the first detail, so scrolling can wrap around. The bind step maps that trailing
 * position back to index 0 before handing the detail to the holder. The holder clears both slots
 * before each bind, because recycled views would otherwise keep the previous page's images and
 * prices.
 */
package com.heytap.store.homemodule.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.util.NullObjectUtil
import com.heytap.store.base.widget.view.LoadImageView
import com.heytap.store.base.widget.view.PriceTextView
import com.heytap.store.homemodule.data.CardSpecialDetail
import com.heytap.store.homemodule.data.CardSpecialInfo
import com.heytap.store.homemodule.utils.setPriceForOnHalfCard
import com.oneplus.member.R

/**
 * 一半了卡片的内容适配器
 */
class OneHalfCardContentPagerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var data: CardSpecialInfo? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.pf_home_card_universal_page_content, parent, false)
        return OneHalfCardContentViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        val size = data?.cardSpecialDetails?.size ?: 0
        // Only lists with two or more details get the trailing copy. With 3 details the count is
        // 4, and position 3 shows detail 0. With 1 detail the count stays 1.
        return if (size > 1) {
            size + 1
        } else { // 为了实现无限轮播
            size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The itemCount >= 2 check keeps a single page from being remapped. With 4 items, position
        // 3 becomes 0 and positions 0 to 2 stay as they are.
        val realPos = if (itemCount >= 2 && position == itemCount - 1) {
            0 // 第0条数据和第itemCount-1都是第0条
        } else {
            position
        }
        // If the in-bounds check on realPos fails, for example because data is null, the method
        // returns without touching the holder.
        if (!NullObjectUtil.isIndexInOfBounds(data?.cardSpecialDetails, realPos)) {
            return
        }
        (holder as? OneHalfCardContentViewHolder)?.setContent(data?.cardSpecialDetails?.get(realPos))
    }


    class OneHalfCardContentViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val firstImg: LoadImageView by lazy { item.findViewById(R.id.first_img) }
        private val secondImg: LoadImageView by lazy { item.findViewById(R.id.second_img) }
        private val firstPrice: PriceTextView by lazy { item.findViewById(R.id.first_price) }
        private val secondPrice: PriceTextView by lazy { item.findViewById(R.id.second_price) }

        /**
         * Both slots are reset, so a page with only one business item doesn't show the second item
         * left over from the page bound before it.
         */
        private fun clearLastStatus() {
            firstImg.setImageResource("")
            firstPrice.visibility = View.GONE
            secondImg.setImageResource("")
            secondPrice.visibility = View.GONE
        }

        fun setContent(content: CardSpecialDetail?) {
            clearLastStatus()
            // Records the holder's position under pf_home_item_pos_key so that other code can read
            // it back from the view.
            itemView.setTag(R.id.pf_home_item_pos_key, this.position)
            // Slots 0 and 1 are filled independently. A missing entry leaves its slot in the
            // cleared state, with no image and a hidden price.
            content?.businessDetails?.getOrNull(0)?.apply {
                firstImg.setImageResource(url)
                setPriceForOnHalfCard(this@apply, firstPrice)
                firstPrice.visibility = View.VISIBLE
            }

            content?.businessDetails?.getOrNull(1)?.apply {
                secondImg.setImageResource(url)
                setPriceForOnHalfCard(this@apply, secondPrice)
                secondPrice.visibility = View.VISIBLE
            }
        }
    }
}
