/*
 * Builds the footer in code and gives the load-more library one child view per state: a spinner
 * while loading, a failure text, an end text and an empty view for completion. The four ids are
 * generated once, when the companion is first used, so no layout file is needed. Texts are
 * recorded as they are built, so setTextColor also reaches the ones that already exist.
 */
package com.heytap.store.base.widget.view

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The shop lists' load-more footer: a spinner while loading, a retry line, and the end line. */
class FooterLoadMoreView : BaseLoadMoreView() {
    private var textColor = Color.parseColor("#4D000000")
    /**
     * Every text this footer has built, across all the root views it has made.
     */
    private val texts = mutableListOf<TextView>()

    fun setTextColor(color: Int) {
        textColor = color
        texts.forEach { it.setTextColor(color) }
    }

    override fun getRootView(parent: ViewGroup): View {
        val context = parent.context
        // 48dp in pixels; the spinner gets half of it on each side, e.g. 144 px at density 3 gives
        // a 72 px spinner.
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, context.resources.displayMetrics).toInt()
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            addView(ProgressBar(context).apply { id = LOADING }, FrameLayout.LayoutParams(height / 2, height / 2, Gravity.CENTER))
            addView(text(this, FAIL, "加载失败，点击重试"))
            addView(text(this, END, "没有更多了"))
            // Empty: the completed state shows nothing.
            addView(View(context).apply { id = COMPLETE })
        }
    }

    private fun text(parent: ViewGroup, viewId: Int, words: String) = TextView(parent.context).apply {
        id = viewId
        text = words
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        // Takes the colour current at build time; later changes arrive through setTextColor.
        setTextColor(textColor)
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        texts += this
    }

    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(LOADING)
    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(COMPLETE)
    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(END)
    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(FAIL)

    private companion object {
        val LOADING = View.generateViewId()
        val FAIL = View.generateViewId()
        val END = View.generateViewId()
        val COMPLETE = View.generateViewId()
    }
}
