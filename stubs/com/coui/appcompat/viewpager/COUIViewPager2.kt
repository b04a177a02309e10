// Stands in for the maker's COUI widget: the kit's ViewPager2 (a frame around an androidx
// ViewPager2; registerOnPageChangeCallback is obfuscated in the callers as j).
package com.coui.appcompat.viewpager

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class COUIViewPager2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager2(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    var adapter: RecyclerView.Adapter<*>?
        get() = pager.adapter
        set(value) {
            pager.adapter = value
        }

    var offscreenPageLimit: Int
        get() = pager.offscreenPageLimit
        set(value) {
            pager.offscreenPageLimit = value
        }

    val currentItem: Int get() = pager.currentItem

    fun j(callback: ViewPager2.OnPageChangeCallback) = pager.registerOnPageChangeCallback(callback)

    fun setPageTransformer(transformer: ViewPager2.PageTransformer?) = pager.setPageTransformer(transformer)
}
