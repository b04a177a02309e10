/*
 * Covers the paging navigation in two ways. Some tests go through the home module's view holders,
 * fed with the store server's recommend response; others bind OStorePagingNavigationLayout
 * directly with built beans. Each path binds, then idles the main looper so the lists and pager
 * lay out. It then digs through the chosen layout type's binding to count pages, read item titles
 * and click items. Feed tests check started intents, while direct tests check the
 * PagingNavigationActionData collected in actions. The label test clears the shared clickedIcon
 * map first, so earlier binds leave no label marked.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.network.RetrofitManager
import com.heytap.store.StoreServer
import com.heytap.store.business.component.action.PagingNavigationActionData
import com.heytap.store.business.component.entity.OStoreDataBean
import com.heytap.store.business.component.entity.OStoreItemDetail
import com.heytap.store.business.component.entity.OStoreItemStyleInfo
import com.heytap.store.business.component.entity.OStoreLabelDetailsInfo
import com.heytap.store.business.component.view.OStorePagingNavigationLayout
import com.heytap.store.business.component.view.clickedIcon
import com.heytap.store.business.component.widget.paging.LayoutTypePicLeft
import com.heytap.store.business.component.widget.paging.LayoutTypePicUpNotWhiteBack
import com.heytap.store.business.component.widget.paging.LayoutTypeScrollView
import com.heytap.store.homemodule.adapter.HomeEnvironment
import com.heytap.store.homemodule.adapter.viewholder.HomePagingNavigationHolder
import com.heytap.store.homemodule.adapter.viewholder.HomePagingNavigationPadHolder
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeItemDetail
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Paging navigation: the items in pages of the configured grid; a click opens the item's link. */
@RunWith(RobolectricTestRunner::class)
class PagingNavigationComponentTest {
    /**
     * Runs the work posted to the main looper, including the layout passes that the lists and the
     * pager post after binding.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads only the children laid out at the moment, so items outside the laid-out area are
     * missing from the result.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.store_navigation_item_title).text.toString()
    }

    @Test
    fun theFeedsNavigationShowsItsItemsInPagesAndAClickOpensTheItem() {
        // Started before the recommend call below, which blocks until its first emission.
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // The only argument that differs from the pad test is the first flag: false here, true
        // there.
        val env = HomeEnvironment(false, false, 0, true, activity.supportFragmentManager, activity.lifecycle, "Recommended",
            "210001", 0, 0, null, "", 0, null, null, false, "")
        // 831 is the module code that is looked up in the response below.
        val holder = HomePagingNavigationHolder.create(env, parent, 831)
        parent.addView(holder.itemView)
        // the feed's navigation (3 a line, 1 line) with two more items: a second page
        val bean = RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == 831 }
        // Indices 3 and 4 give the titles Navigation 4 and Navigation 5, with links ending 9103
        // and 9104. Five items at three a page make two pages.
        bean.details = bean.details!! + listOf(3, 4).map { HomeItemDetail().apply { title = "Navigation ${it + 1}"; link = "https://www.shop.example/products/910$it" } }
        holder.bindData(bean)
        idle()

        val layout = holder.itemView as OStorePagingNavigationLayout
        // The layout's first child is the view for the module's style; for this feed module it is
        // the pic-up type.
        val paged = layout.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypePicUpNotWhiteBack
        val pager = paged.viewBinding.storeNavigationVp
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(View.VISIBLE, paged.viewBinding.storeNavigationIndicator.visibility)
        assertEquals("Navigation", paged.viewBinding.storeNavigationHeader.viewBinding.idLeftTitle.text.toString())
        // The pager's direct child is its inner RecyclerView, and each page's item view is itself
        // a RecyclerView of items.
        val pages = pager.getChildAt(0) as RecyclerView
        assertEquals(listOf("Navigation 1", "Navigation 2", "Navigation 3"), titles(pages.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView))

        // Switching pages without a smooth scroll and then idling lets the second page be laid out
        // before it is read.
        pager.setCurrentItem(1, false)
        idle()
        val second = pages.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        assertEquals(listOf("Navigation 4", "Navigation 5"), titles(second))
        // Child 1 of the second page is Navigation 5, index 4 overall, so its link ends in 9104.
        second.getChildAt(1).performClick()
        assertEquals("https://www.shop.example/products/9104", shadowOf(activity).nextStartedActivity.dataString)
        paged.viewBinding.storeNavigationHeader.viewBinding.tvMoreTitle2.performClick()
        // The more link comes from the fetched data; nothing in this test sets it.
        assertEquals("https://www.shop.example/more/831", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun thePadNavigationShowsItsItemsInARowAndAClickOpensTheItem() {
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val activity = controller.setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val env = HomeEnvironment(true, false, 0, true, activity.supportFragmentManager, activity.lifecycle, "Recommended",
            "210001", 0, 0, null, "", 0, null, null, false, "")
        // 8312 selects the pad module from the same response.
        val holder = HomePagingNavigationPadHolder.create(env, parent, 8312)
        parent.addView(holder.itemView)
        holder.bindData(RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == 8312 })
        idle()

        // The pad holder shows its items in one RecyclerView, looked up by id.
        val list = holder.itemView.findViewById<RecyclerView>(R.id.home_store_paging_cy)
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.home_store_navigation_item_title).text.toString() }
        assertEquals(listOf("Pad navigation 1", "Pad navigation 2", "Pad navigation 3"), shown)
        // Child 2, the third item, opens the link ending in 9102.
        list.getChildAt(2).performClick()
        assertEquals("https://www.shop.example/products/9102", shadowOf(activity).nextStartedActivity.dataString)
    }

    /**
     * Used only by the tests that call show(); the two feed tests build their own
     * AppCompatActivity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Collects every action the bound layouts report, across all show() calls in one test.
     */
    private val actions = mutableListOf<PagingNavigationActionData>()

    /**
     * Binds a fresh layout with id 77, the given lantern style and line count, and count items
     * titled item0 upward. Only item 0 can carry a label, with the given id and the name New.
     * lines defaults to 2.
     */
    private fun show(style: Int, count: Int, lines: Int = 2, label: Long? = null): OStorePagingNavigationLayout {
        val layout = OStorePagingNavigationLayout(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(layout) })
        layout.bindData(OStoreDataBean().apply {
            id = 77
            styleInfo = OStoreItemStyleInfo().apply { lanternStyle = style; fieldShowLine = lines }
            details = (0 until count).map { i ->
                OStoreItemDetail().apply {
                    title = "item$i"
                    if (i == 0 && label != null) labelDetailsInfo = OStoreLabelDetailsInfo().apply { id = label; name = "New" }
                }
            }
        }, { actions += it })
        idle()
        return layout
    }

    @Test
    fun theScrollStyleFillsItsRowsColumnWiseAndAPlaceholderTakesNoClick() {
        // Style 4 with seven items and the default two lines.
        val layout = show(4, 7)
        val list = (layout.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypeScrollView).viewBinding.recycler
        // two rows of five, laid out column by column: item0 over item5, item1 over item6, then placeholders under items 2-4
        assertEquals(10, list.adapter!!.itemCount)
        // Column-wise order puts adapter position 1 under position 0, so it holds item5 rather
        // than item1.
        val rowTwo = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("item5", rowTwo.findViewById<TextView>(R.id.store_navigation_item_title).text.toString())

        rowTwo.performClick()
        // The reported position is the item's own index, 5, not its adapter position, 1.
        assertEquals(513, actions.last().type)
        assertEquals(5, actions.last().pos)
        val clicks = actions.size
        // In column order, positions 4 and 5 are item2 and the empty cell under it. Tapping
        // position 5 adds no action.
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        assertEquals(clicks, actions.size)
    }

    @Test
    fun thePicLeftStyleShowsAllItemsTwoALineAndAClickGivesTheItemsPlace() {
        // Style 2 with four items.
        val layout = show(2, 4)
        val list = (layout.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypePicLeft).viewBinding.storeNavigationRv
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("item0", "item1", "item2", "item3"), titles(list))
        // The fourth child reports type 512 with its index, 3.
        list.getChildAt(3).performClick()
        assertEquals(512, actions.last().type)
        assertEquals(3, actions.last().pos)
    }

    @Test
    fun aLabelsBubbleShowsUntilItsItemIsTapped() {
        // clickedIcon outlives any single layout, so it is cleared to start with no label marked
        // as tapped.
        clickedIcon.clear()
        // Style 3 with one line, and label 501 on item 0.
        val first = show(3, 3, lines = 1, label = 501L)
        val pages = (first.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypePicUpNotWhiteBack).viewBinding.storeNavigationVp.getChildAt(0) as RecyclerView
        val item = (pages.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView).getChildAt(0)
        val bubble = item.findViewById<TextView>(R.id.store_navigation_item_bubble)
        assertEquals(View.VISIBLE, bubble.visibility)
        assertEquals("New", bubble.text.toString())

        // The tap hides the bubble, records the label id in clickedIcon and reports position 0.
        item.performClick()
        assertEquals(View.GONE, bubble.visibility)
        assertTrue(clickedIcon.containsKey(501L))
        assertEquals(0, actions.last().pos)
        // the next bind of the same label keeps its bubble hidden
        val again = show(3, 3, lines = 1, label = 501L)
        val pagesAgain = (again.viewBinding!!.storePagingNavigation.getChildAt(0) as LayoutTypePicUpNotWhiteBack).viewBinding.storeNavigationVp.getChildAt(0) as RecyclerView
        val itemAgain = (pagesAgain.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView).getChildAt(0)
        // Checked as not visible rather than as GONE, so INVISIBLE would also pass.
        assertFalse(itemAgain.findViewById<View>(R.id.store_navigation_item_bubble).visibility == View.VISIBLE)
    }
}
