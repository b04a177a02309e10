/*
 * Holds the ticker lines given by setContent and redraws on each change. Every position maps to a
 * line by the remainder, so binding reads the line's title and sets a click that opens its link
 * and reports the click with the line's index, the tab, the module and the weight.
 */
package com.heytap.store.homemodule.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.homemodule.data.NewsTitleForm
import com.heytap.store.homemodule.statistics.StoreExposureUtils
import com.heytap.store.homemodule.statistics.statisticAdClick
import com.heytap.store.homemodule.utils.jumpDeepLinkAndReport
import com.oneplus.member.R

/**
 * The news ticker's lines. With more than one line the list never ends (the ticker keeps scrolling
 * forward), and a position maps back to its line by the remainder.
 */
class NewsMessageAdapter(
    private val tabName: String,
    private val omsId: String,
    private val weight: Int
) : RecyclerView.Adapter<NewsMessageAdapter.NewsHolder>() {

    private val news = ArrayList<NewsTitleForm.Detail>()
    /**
     * Used as the title when the module name is built for click reports.
     */
    private var classifyCode = ""
    private var moduleId = ""

    fun setContent(list: List<NewsTitleForm.Detail>, classifyCode: String, id: String) {
        news.clear()
        news.addAll(list)
        this.classifyCode = classifyCode
        this.moduleId = id
        notifyDataSetChanged()
    }

    fun getRealData(position: Int): NewsTitleForm.Detail? =
        if (news.isEmpty()) null else news[position % news.size]

    /**
     * One line gives a count of 1, so it is shown once and does not repeat; no lines gives 0.
     */
    override fun getItemCount(): Int = if (news.size > 1) Int.MAX_VALUE else news.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsHolder =
        NewsHolder(LayoutInflater.from(parent.context).inflate(R.layout.pf_home_news_message_item, parent, false))

    override fun onBindViewHolder(holder: NewsHolder, position: Int) {
        // Returns before the remainder below, which would divide by zero on an empty list.
        val detail = getRealData(position) ?: return
        val realPosition = position % news.size
        holder.title.text = detail.title
        // The listener captures this bind's line and index, so rebinding a recycled holder
        // replaces it.
        holder.itemView.setOnClickListener { view ->
            val activity = view.context as? Activity ?: return@setOnClickListener
            jumpDeepLinkAndReport(activity, detail.link) {
                statisticAdClick(
                    module = StoreExposureUtils.getModuleName(activity, tabName, classifyCode),
                    moduleCode = moduleId,
                    adPosition = realPosition.toString(),
                    adName = detail.title,
                    omsId = omsId,
                    weight = weight
                )
            }
        }
    }

    class NewsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.news_title)
    }
}
