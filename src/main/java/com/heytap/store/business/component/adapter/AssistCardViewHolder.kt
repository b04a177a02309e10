/*
 * Holds one inflated assist card view for the adapter's RecyclerView.
 */
package com.heytap.store.business.component.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AssistCardViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {

}
