/*
 * Connects the home search bar to the search screens and forwards lifecycle and styling calls to
 * the binding's SearchLayout. Construction shows the quick search entry and registers a click
 * listener. Every public method uses safe calls, so a null binding turns each of them into a
 * no-op. The click handlers cast the context to Activity, so it must be one.
 */
package com.heytap.store.homemodule.helper

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import com.heytap.store.base.core.protobuf.IconDetails
import com.heytap.store.base.core.util.app.ActivityStartUtil
import com.heytap.store.base.core.util.statistics.StatisticsUtil
import com.heytap.store.base.core.view.search.SearchLayout
import com.heytap.store.home.databinding.PfHomeRootFragmentLayoutBinding

class SearchViewHelper(private val context: Context, private val dataBinding: PfHomeRootFragmentLayoutBinding?) {
    /**
     * The listener is registered only from init when the search layout exists, which is why the
     * non-null assertions on dataBinding below hold.
     */
    private inner class InnerOnSearchClickListener : SearchLayout.OnSearchClickListener {
        override fun onContainerClick() {

        }

        override fun onHotWordClick() {
            val hotWordString = dataBinding!!.searchLayout.getHotWordString()
            ActivityStartUtil.startSearchActivity(context as Activity, 0, hotWordString, "")
            StatisticsUtil.clickMessageOrSearch(12, 0)
        }

        override fun onQuickClick() {
            val hotWordString = dataBinding!!.searchLayout.getHotWordString()
            // Without a hot word, fall back to the plain search page
            if (hotWordString.isEmpty()) {
                ActivityStartUtil.startSearchActivity(context as Activity, 0, hotWordString, "")
                // Logs with the same arguments as onHotWordClick, so both paths count as one kind
                // of click; the quick search branch below logs nothing here.
                StatisticsUtil.clickMessageOrSearch(12, 0)
            } else {
                // The hot word fills two argument positions of the quick search start.
                ActivityStartUtil.startActivityWithQuickSearch(
                    context as Activity, 0, hotWordString, hotWordString, null, null, false)
            }
        }
    }

    fun noHotWords():Boolean {
        // Returns false when the binding or layout is null, so hot words are treated as present.
        return dataBinding?.searchLayout?.noHotWords()?:false
    }

    /**
     * This block runs at construction even though it appears after the method declarations.
     */
    init {
        dataBinding?.searchLayout?.setQuickSearchVisible(true)
        dataBinding?.searchLayout?.setOnSearchClickListener(InnerOnSearchClickListener())
    }

    fun initHotRv(hotWordsList: List<IconDetails>?) {
        dataBinding?.searchLayout?.initHotRv(hotWordsList)
    }

    fun onDestroy() {
        dataBinding?.searchLayout?.onDestroy()
    }

    fun startFlipping() {
        dataBinding?.searchLayout?.startFlipping()
    }

    fun updateSearchViews(@DrawableRes drawableRes: Int) {
        dataBinding?.searchLayout?.updateSearchViews(drawableRes)
    }

    fun stopFlipping() {
        dataBinding?.searchLayout?.stopFlipping()
    }
}
