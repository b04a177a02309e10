package com.heytap.store.base.widget.refresh.foot

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a list's load-more footer. */
class LoadMoreFootViewHold(itemView: View) : RecyclerView.ViewHolder(itemView)
