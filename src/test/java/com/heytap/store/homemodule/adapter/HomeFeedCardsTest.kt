/*
 * Scrolls the shop home's feed to the goods row card and checks its first product against the
 * adapter's own data. The product's title must be among the card's visible texts, the price view
 * must contain getCurrPrice's value, and a tap must start an activity with the product's link.
 */
package com.heytap.store.homemodule.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.SdkHome
import com.heytap.store.homemodule.utils.getCurrPrice
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The shop home's product cards, reached by scrolling its feed (advert 210001 from the server stand-in). */
@RunWith(RobolectricTestRunner::class)
class HomeFeedCardsTest {
    @Before
    fun setUp() = StoreServer.start()

    @Test
    fun j24aRowOfGoodsShowsEachProductWithItsPriceAndATapOpensTheProduct() {
        val home = SdkHome()
        // The expected product comes from the adapter data rather than fixed text, so the test
        // follows whatever feed the server returns.
        val goods = (home.list.adapter as HomeMainAdapter).data.first { it.modelCode == 811 }.details!!
        val first = home.card(811).findViewById<RecyclerView>(R.id.id_goods_grid_view).getChildAt(0)

        val shown = SdkHome.texts(first)
        assertTrue(shown.toString(), goods[0].title in shown)
        // Uses contains, so the price view may show more text around the value getCurrPrice gives.
        assertTrue(shown.toString(), first.findViewById<TextView>(R.id.base_card_price_tv).text.contains(getCurrPrice(goods[0])))

        first.performClick()
        assertEquals(goods[0].link, shadowOf(home.activity).nextStartedActivity.dataString)
    }
}
