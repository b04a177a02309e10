/*
 * Drives the recommendation feed through its real views on a Robolectric activity. The first test
 * hands a RecommendSingleFlowView its entity, lets the list's load-more module pull pages until it
 * reports the end, then scrolls to the live and banner positions to check their holders' bindings.
 * The second test builds SdkHome and compares the multi-recommend card's tab strip with the titles
 * in that module's data.
 */
package com.heytap.store.product_support

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.SdkHome
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.heytap.store.product_support.adpter.RecommendListAdapter
import com.heytap.store.product_support.data.RecommendReportData
import com.heytap.store.product_support.data.RecommendTabEntity
import com.heytap.store.product_support.data.SingleRecommendEntity
import com.heytap.store.product_support.viewholder.RecommendBannerHolder
import com.heytap.store.product_support.viewholder.RecommendLiveViewHolder
import com.heytap.store.product_support.widget.RecommendSingleFlowView
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The recommendation feed as the home feed's recommendation card sets it up. */
@RunWith(RobolectricTestRunner::class)
class RecommendFeedViewTest {

    @Test
    fun theFeedShowsProductsPostsALiveCardAndABannerAndLoadsPagesToTheEnd() {
        StoreServer.start()
        StubServer.state.clear()
        // The stub server state is cleared first, so the pages load in the same order as in
        // RecommendDataTest.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RecommendSingleFlowView(activity)
        // A fixed height of 3000 px gives the list a known height that the first page's ten cards
        // have to fill.
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000))
        view.setData(
            SingleRecommendEntity(
                false,
                RecommendTabEntity(linkCode = "home_recommend", showArea = "homePage", title = "为你推荐"),
                RecommendReportData(moduleName = "为你推荐")
            )
        )
        val rv = view.getCurrentChildRv()
        val adapter = rv.adapter as RecommendListAdapter
        // the first page fills the screen and reaches the end, so the next pages follow until an empty one
        StoreServer.idleUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // Ten cards from page one plus two from page two gives twelve, and the empty third page
        // adds nothing.
        assertEquals(listOf(1, 1, 2, 1, 1, 3, 1, 1, 4, 1, 1, 2), adapter.data.map { it.recommendType })

        // Holders exist only for laid-out rows, so each check scrolls first and idles the main
        // looper to let layout run.
        rv.scrollToPosition(5)
        shadowOf(Looper.getMainLooper()).idle()
        val live = rv.findViewHolderForAdapterPosition(5) as RecommendLiveViewHolder
        assertEquals(
            adapter.data[5].liveInfoVO!!.title,
            live.binding.viewLiveCard.findViewById<TextView>(R.id.tv_live_user_title).text.toString()
        )

        rv.scrollToPosition(8)
        shadowOf(Looper.getMainLooper()).idle()
        val banner = rv.findViewHolderForAdapterPosition(8) as RecommendBannerHolder
        val card = banner.binding.viewBannerCard.viewBinding
        // The banner's inner list reports Int.MAX_VALUE items rather than its real count, and its
        // indicator is shown.
        assertEquals(Int.MAX_VALUE, card.storeBannerRv.adapter!!.itemCount)
        assertEquals(View.VISIBLE, card.storeBannerIndicator.visibility)

    }

    @Test
    fun theMultiRecommendCardShowsEachTabsOwnLabel() {
        StoreServer.start()
        val home = SdkHome()
        // Takes the tab titles from the home adapter's module whose modelCode is 817, in their
        // listed order.
        val tabs = (home.list.adapter as HomeMainAdapter).data.first { it.modelCode == 817 }.details!!.map { it.title }
        val layout = home.card(817).findViewById<TabLayout>(R.id.pf_product_recommend_tab_layout)
        // The tab strip must show those same titles in the same order, one tab per title.
        assertEquals(tabs, (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() })
    }
}
