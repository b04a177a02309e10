package com.heytap.store.business.component

import android.app.Activity
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStoreLabelDetailsInfo
import com.heytap.store.business.component.view.OStorePagingNavigationLayout
import com.heytap.store.business.component.view.clickedIcon
import com.heytap.store.business.component.widget.paging.LayoutTypePicUpNotWhiteBack
import com.heytap.store.business.component.widget.paging.LayoutTypeScrollView
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J33 paging navigation: the items in pages of the configured grid; a click reports the item's place in the data. */
@RunWith(RobolectricTestRunner::class)
class PagingNavigationComponentTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val actions = mutableListOf<PagingNavigationActionData>()

    private fun show(data: OStoreDataBean): OStorePagingNavigationLayout {
        val parent = FrameLayout(activity)
        // as the home feed's holder creates it
        val layout = LayoutInflater.from(activity).inflate(R.layout.pf_home_store_item_paging_navigation, parent, false) as OStorePagingNavigationLayout
        parent.addView(layout)
        activity.setContentView(parent)
        layout.bindData(data, { actions += it })
        shadowOf(Looper.getMainLooper()).idle()
        return layout
    }

    private fun data(count: Int, style: Int?, perLine: Int = 5, lines: Int = 2) = OStoreDataBean().apply {
        id = 77
        title = "Lantern"
        headerInfo = OStoreHeaderInfo().apply { title = "Quick links"; titleShow = true }
        styleInfo = OStoreItemStyleInfo().apply { lanternStyle = style; fieldNumPerLine = perLine; fieldShowLine = lines }
        details = (0 until count).map { i -> OStoreItemDetail().apply { title = "item$i"; link = "oppostore://item/$i" } }
    }

    private fun titles(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.store_navigation_item_title).text.toString()
    }

    @Test
    fun theItemsShowInPagesOfTheGridAndAClickGivesTheItemsPlace() {
        val layout = show(data(12, 3))
        val paged = layout.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypePicUpNotWhiteBack
        val pager: ViewPager2 = paged.viewBinding.storeNavigationVp
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, paged.viewBinding.storeNavigationIndicator.visibility)
        assertEquals("Quick links", paged.viewBinding.storeNavigationHeader.viewBinding.idLeftTitle.text.toString())
        val pages = pager.getChildAt(0) as RecyclerView
        val first = pages.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView
        assertEquals((0 until 10).map { "item$it" }, titles(first))

        pager.setCurrentItem(1, false)
        shadowOf(Looper.getMainLooper()).idle()
        val second = pages.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        assertEquals(listOf("item10", "item11"), titles(second))
        second.getChildAt(1).performClick()
        assertEquals(512, actions.last().type)
        assertEquals(11, actions.last().pos)
    }
}
