/*
 * Keeps its own copy of the hot words and serves them to a RecyclerView that flips through them.
 * With two or more words the item count is Int.MAX_VALUE and each position wraps onto a word by
 * remainder, so the list can keep moving forward. Each bind looks its word up through getItemData.
 */
package com.heytap.store.base.core.view.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.core.protobuf.IconDetails
import com.oneplus.member.R

/** The hot words flipping in the search box; more than one word repeats without end. */
class SearchHotWordAdapter : RecyclerView.Adapter<SearchHotWordAdapter.Holder>() {
    private val words = ArrayList<IconDetails>()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.hotWordTitle)
    }

    fun setList(list: List<IconDetails>?) {
        words.clear()
        list?.let { words.addAll(it) }
        notifyDataSetChanged()
    }

    /** The word shown at adapter [position]. */
    fun getItemData(position: Int): IconDetails? = if (words.isEmpty()) null else words[position % words.size]

    /**
     * With 2 words, position 7 shows word 7 % 2 = 1; a single word gives a count of 1, so it does
     * not repeat.
     */
    override fun getItemCount(): Int = if (words.size > 1) Int.MAX_VALUE else words.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.pf_core_search_hot_word_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = getItemData(position)?.title
    }
}
