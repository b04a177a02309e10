package com.heytap.nearx.uikit.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/** The kit's tab layout, on material's TabLayout; its listener hears of the kit's [Tab]. */
open class NearTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TabLayout(context, attrs) {

    /** A tab as the kit's listener sees it. */
    class Tab internal constructor(private val tab: TabLayout.Tab) {
        val tag: Any? get() = tab.tag
    }

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab)
        fun onTabUnselected(tab: Tab)
        fun onTabReselected(tab: Tab)
    }

    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = listener.onTabSelected(Tab(tab))
            override fun onTabUnselected(tab: TabLayout.Tab) = listener.onTabUnselected(Tab(tab))
            override fun onTabReselected(tab: TabLayout.Tab) = listener.onTabReselected(Tab(tab))
        })
    }
}
