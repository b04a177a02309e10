/*
 * Exercises the banner widgets the way feed cards bind them. OStoreBanner uses a RecyclerView with
 * a BannerLayoutManager over an endless range: three items start at 30000 and two at 20000, both
 * multiples of the item count, so position mod count gives the real item. A single item neither
 * loops nor shows dots. The click callback gets 2, the adapter position and the real index for a
 * page, and 1, -1, -1 for the header. Video pages play on startPlay() and mark their detail as
 * watched on completion. OStoreCommunityBanner and Banner with OStoreBannerViewPagerAdapter page
 * through a pager that maps each item back to a real position.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.base.widget.recycler.BannerLayoutManager
import com.heytap.store.business.component.adapter.OStoreBannerViewPagerAdapter
import com.heytap.store.business.component.adapter.OStoreBannerViewpagerAction
import com.heytap.store.business.component.adapter.viewholder.OStoreBannerInnerViewHolder
import com.heytap.store.business.component.entity.BannerDetail
import com.heytap.store.business.component.entity.BannerEntity
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.listener.IOStoreBannerBindListener
import com.heytap.store.business.component.view.OStoreBanner
import com.heytap.store.business.component.view.OStoreCommunityBanner
import com.heytap.store.business.component.widget.VideoCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The banner component, bound as the home feed's and the recommendation feed's banner cards bind it. */
@RunWith(RobolectricTestRunner::class)
class BannerComponentsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Each banner becomes the activity's whole content, so it gets laid out and its pages can be
     * found by position.
     */
    private fun banner(): OStoreBanner = OStoreBanner(activity, null).also {
        activity.setContentView(FrameLayout(activity).apply { addView(it) })
    }

    /**
     * Builds a BannerDetail whose id and title come from i; a null video gives a plain picture
     * page.
     */
    private fun detail(i: Int, video: String? = null) = BannerDetail().apply {
        id = i.toLong(); title = "Banner $i"; pic = "https://img.example/b$i.jpg?_w_=750&_h_=300"; this.video = video
    }

    /**
     * Runs everything already queued on the paused main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aBannerShowsItsHeaderPagesAndDotsAndReportsTheClickedItem() {
        val view = banner()
        val clicks = mutableListOf<Triple<Int, Long, Int>>()
        val bound = mutableListOf<Int>()
        view.bindData(BannerEntity().apply {
            headerInfo = OStoreHeaderInfo().apply { title = "New arrivals"; titleShow = true }
            details = listOf(detail(0), detail(1), detail(2))
        }, 0, object : IOStoreBannerBindListener {
            override fun onCreateViewHolder(view: View) = Unit
            override fun onBindViewHolder(holder: OStoreBannerInnerViewHolder, position: Int, type: Int) { bound += type }
        }) { position, id, type -> clicks += Triple(position, id, type) }
        // Binding posts work to the main looper, so the header, the dots and the first page appear
        // only after idle().
        idle()
        val b = view.viewBinding
        assertEquals("New arrivals", b.headLayout.viewBinding.idLeftTitle.text.toString())
        assertEquals(View.VISIBLE, b.storeBannerIndicator.visibility)
        val lm = b.storeBannerRv.layoutManager as BannerLayoutManager
        // the list starts deep in its endless range, on the first item
        assertEquals(30000, lm.currentPosition)
        // 30000 mod 3 = 0, so the starting page is the first item and its content description is
        // Banner 0.
        val page = lm.findViewByPosition(30000) as VideoCardView
        assertEquals("Banner 0", page.contentDescription)
        // The listener sees every bound page; a 0 among its types confirms the first page went
        // through it.
        assertTrue(bound.contains(0))

        page.performClick()
        // A page click reports 2, the adapter position 30000 as the id, and real index 0.
        assertEquals(Triple(2, 30000L, 0), clicks.last())
        // 30004 mod 3 = 1, so this page is the second item, and its click ends with 1.
        lm.scrollToPosition(30004)
        idle()
        lm.findViewByPosition(30004)!!.performClick()
        assertEquals(Triple(2, 30004L, 1), clicks.last())
        // Invoking the header's click action with 1 reports 1, with -1 for both the id and the
        // index.
        b.headLayout.mClickAction!!.invoke(1)
        assertEquals(Triple(1, -1L, -1), clicks.last())

        // one item does not loop and shows no dots
        view.bindData(BannerEntity().apply { details = listOf(detail(5)) }, 0)
        idle()
        // One item gives an item count of 1 rather than an endless range, and rebinding the same
        // view replaces the earlier three items.
        assertEquals(1, b.storeBannerRv.adapter!!.itemCount)
        assertEquals(View.GONE, b.storeBannerIndicator.visibility)
        // This entity has no headerInfo, so the header is hidden.
        assertEquals(View.GONE, b.headLayout.visibility)
    }

    @Test
    fun aBannerVideoPlaysWhenTheBannerShowsHoldsTheCarouselAndIsNotReplayedOnceWatched() {
        val view = banner()
        val first = detail(0, video = "https://video.example/v0.mp4")
        // With two items the range starts at 20000, and 20000 mod 2 = 0, so that position is the
        // video page.
        view.bindData(BannerEntity().apply { details = listOf(first, detail(1)) }, 0)
        idle()
        // Binding alone does not start the video; isHavePlaying() stays false until startPlay() is
        // called.
        assertFalse(view.isHavePlaying())

        view.startPlay()
        idle()
        val page = view.viewBinding.storeBannerRv.layoutManager!!.findViewByPosition(20000) as VideoCardView
        assertTrue(view.isHavePlaying())
        assertEquals(View.VISIBLE, page.videoView.visibility)
        // The player is the first child of the page's video container; its path or URI has to
        // match the detail's video URL.
        val player = page.videoView.getChildAt(0) as VideoView
        assertEquals("https://video.example/v0.mp4", shadowOf(player).videoPath ?: shadowOf(player).videoURIString)

        // Firing the completion listener by hand ends playback: the detail's isLookVideo is set
        // and the banner reports that nothing is playing.
        shadowOf(player).onCompletionListener.onCompletion(null)
        assertTrue(first.isLookVideo)
        assertFalse(view.isHavePlaying())
    }

    @Test
    fun aCommunityBannerPagesItsItemsEndlesslyAndReportsTheRealItemOfEachPageAndClick() {
        val view = OStoreCommunityBanner(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val pages = mutableListOf<Int>()
        val clicks = mutableListOf<Triple<Int, Long, Int>>()
        view.bindData(BannerEntity().apply { details = listOf(detail(0), detail(1), detail(2)) }, 0, true, object : IOStoreBannerBindListener {
            override fun onCreateViewHolder(view: View) = Unit
            override fun onBindViewHolder(holder: OStoreBannerInnerViewHolder, position: Int, type: Int) = Unit
            override fun onPageChange(position: Int) { pages += position }
        }) { position, id, type -> clicks += Triple(position, id, type) }
        idle()
        val pager = view.viewBinding.storeBannerViewpager
        // The pager's starting item maps back to real position 0.
        val first = pager.currentItem
        assertEquals(0, pager.getRealPosition(first))
        assertEquals(View.VISIBLE, view.viewBinding.storeBannerIndicator.visibility)

        // With three items, jumping four pages without animation lands on real item 1, and
        // onPageChange reports that real index rather than the pager position.
        pager.setCurrentItem(first + 4, false)
        idle()
        assertEquals(1, pages.last())
        (pager.recyclerView.layoutManager!!.findViewByPosition(first + 4) as VideoCardView).performClick()
        // The click's id is the pager position, and its last value is real index 1.
        assertEquals(Triple(2, (first + 4).toLong(), 1), clicks.last())

        // the banner turns by itself while it loops
        view.startBanner()
        // 3100 ms lets the automatic turn fire once, moving the pager from first + 4 to first + 5.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100))
        assertEquals(first + 5, pager.currentItem)
    }

    @Test
    fun theViewPagerBannerAdapterShowsItsPagesOnTheLoopingBannerAndSkipsTheEdgeCopies() {
        val banner = Banner<BannerDetail, OStoreBannerViewPagerAdapter>(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(banner) })
        // Two pages on a looping Banner: positions 0 to 3, with the real pages at 1 and 2 and an
        // edge copy at each end.
        banner.setAdapter(OStoreBannerViewPagerAdapter(listOf(detail(0), detail(1)), banner, 0f))
        idle()
        val action = OStoreBannerViewpagerAction(banner)
        // The banner opens on position 1, the first real page, which shows Banner 0.
        assertEquals(1, action.getCurrentPosition())
        assertEquals("Banner 0", action.findViewByPosition(1)!!.contentDescription)
        // Position 2 maps to real page 1; available() rejects the edge copies at positions 0 and
        // 3.
        assertEquals(1, action.getRealPosition(2))
        assertFalse(action.available(0))
        assertTrue(action.available(2))
        assertFalse(action.available(3))
    }
}
