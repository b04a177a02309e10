/*
 * Opens the shop home through SdkHome, scrolls its feed to the banner cards and drives them as a
 * user would. The tests check where a looping banner starts, that a tap on a page starts an
 * activity whose data is the card's first detail link, and that turning past the end comes round
 * to the first picture. Each test starts StoreServer first, since SdkHome waits for its feed.
 */
package com.heytap.store.homemodule.adapter

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.store.StoreServer
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.business.component.view.OStoreCommunityBanner
import com.heytap.store.business.component.widget.VideoCardView
import com.heytap.store.homemodule.SdkHome
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The shop home's parallax banner (module 826) and community banner (842), reached in its feed: their pictures, a tap, the loop. */
@RunWith(RobolectricTestRunner::class)
class HomeBannerCardsTest {
    @Before
    fun setUp() = StoreServer.start()

    /**
     * Reaches a page's view through the RecyclerView that ViewPager2 keeps as its first child; the
     * position counts the looping copies, so 1 is the first real picture.
     */
    private fun page(banner: Banner<*, *>, position: Int): View =
        (banner.viewPager2.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)!!

    /**
     * Takes the expected link from the adapter's own data: the first card with the module code,
     * then its first detail; a feed without that card throws NoSuchElementException.
     */
    private fun link(home: SdkHome, modelCode: Int = 826) =
        (home.list.adapter as HomeMainAdapter).data.first { it.modelCode == modelCode }.details!![0].link

    @Test
    fun j23theShopHomesParallaxBannerShowsItsFirstPictureAndATapOpensThatPicturesLink() {
        val home = SdkHome()
        val banner = home.card(826) as Banner<*, *>
        // three pictures, shown between a copy of the last and a copy of the first
        assertEquals(3, banner.realCount)
        assertEquals(5, banner.itemCount)
        assertEquals(1, banner.currentItem)

        page(banner, 1).performClick()
        assertEquals(link(home), shadowOf(home.activity).nextStartedActivity.dataString)
    }

    @Test
    fun pastTheLastPictureTheBannerComesRoundToTheFirst() {
        val home = SdkHome()
        val banner = home.card(826) as Banner<*, *>
        // Jumps without animation to 3, the last real picture of the three at positions 1 to 3,
        // and idles so the pager settles before the animated turn.
        banner.setCurrentItem(3, false)
        home.idle()
        // turning on from the last picture reaches the copy of the first; once settled it jumps to the first itself
        banner.setCurrentItem(4, true)
        // Forty steps of 50 ms give the smooth scroll and the loop's jump back two seconds of main
        // looper time to finish.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        assertEquals(ViewPager2.SCROLL_STATE_IDLE, banner.viewPager2.scrollState)
        assertEquals(1, banner.currentItem)

        page(banner, 1).performClick()
        assertEquals(link(home), shadowOf(home.activity).nextStartedActivity.dataString)
    }

    @Test
    fun theCommunityBannerPagesItsThreeItemsSoItsFourthPageOpensTheFirstItem() {
        val home = SdkHome()
        val pager = (home.card(842) as OStoreCommunityBanner).viewBinding.storeBannerViewpager
        // Three pages on from wherever the pager starts; with three items this is the same real
        // item as the start, which the next assertion requires to be item 0.
        val fourth = pager.currentItem + 3
        pager.setCurrentItem(fourth, false)
        home.idle()
        assertEquals(0, pager.getRealPosition(fourth))

        (pager.recyclerView.layoutManager!!.findViewByPosition(fourth) as VideoCardView).performClick()
        // The tap on the view at that adapter position must open detail 0 of module 842, the real
        // item just checked.
        assertEquals(link(home, 842), shadowOf(home.activity).nextStartedActivity.dataString)
    }
}
