/*
 * Plain RecyclerView holder wrapping an item view with no binding logic.
 */
package com.heytap.store.business.component.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OStoreBannerInnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
