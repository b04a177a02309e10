/*
 * Checks the recommendation feed's data against the stub server. getRecommendData is asked for
 * successive pages, and the cards it returns are compared by type and by content. Separately,
 * recommendJsonToBean is given hand-built beans to fix which price fields a card shows.
 */
package com.heytap.store.product_support

import com.heytap.store.StoreServer
import com.heytap.store.product_support.data.RecommendPriceInfo
import com.heytap.store.product_support.data.RecommendVoBean
import com.heytap.store.product_support.data.RecommendVoDetail
import com.heytap.store.product_support.data.RecommendVoProduct
import com.heytap.store.product_support.data.getRecommendData
import com.heytap.store.product_support.util.recommendJsonToBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RecommendDataTest {

    /**
     * Only the page number changes between calls, passed as text in the fourth argument;
     * blockingFirst waits for the observable's first list of cards.
     */
    private fun page(n: Int) = getRecommendData(
        "homePage", "home_recommend", "1", n.toString(), "10", null, null, "为你推荐", "m1", "", "", null, null,
        false, "", false, "", 0, 1, null, null
    ).blockingFirst()

    @Test
    fun theFeedsPagesComeAsCardsOfEachKind() {
        StoreServer.start()
        StubServer.state.clear()
        val first = page(1)
        // Each card's content sits in the object that matches its type: index 2 (type 2) holds the
        // thread, index 5 (type 3) the live info, and index 8 (type 4) the banner list.
        assertEquals(listOf(1, 1, 2, 1, 1, 3, 1, 1, 4, 1), first.map { it.recommendType })
        assertEquals("新机上手体验", first[2].informationFlowThreadVO!!.title)
        assertEquals(7001L, first[5].liveInfoVO!!.streamId)
        assertEquals(listOf("夏日特惠", "以旧换新"), first[8].bannerInfoVO!!.map { it.title })
        // Page two holds the last two cards, and page three comes back empty, which is how the end
        // of the feed shows.
        assertEquals(2, page(2).size)
        assertEquals(0, page(3).size)
    }

    @Test
    fun theShownPriceIsTheMarketThenTheBuyThenThePrice() {
        // Wraps one price in a bean with a single detail that holds a single product, so single()
        // fails unless exactly one card comes out.
        fun card(price: RecommendPriceInfo) = recommendJsonToBean(RecommendVoBean().apply {
            data = listOf(RecommendVoDetail().apply { productDetailss = listOf(RecommendVoProduct().apply { priceInfo = price }) })
        }).single()
        val market = card(RecommendPriceInfo().apply { marketPrice = "99"; buyPrice = "109"; price = "119"; originalPrice = "129" })
        // With all four prices set, the market price wins and the right side stays empty, even
        // though an original price is present.
        assertEquals("99" to "", market.leftPrice to market.rightPrice)
        val buy = card(RecommendPriceInfo().apply { buyPrice = "109"; price = "119"; originalPrice = "129" })
        assertEquals("109" to "", buy.leftPrice to buy.rightPrice)
        // only the plain price shows the original price beside it
        val plain = card(RecommendPriceInfo().apply { price = "119"; originalPrice = "129" })
        assertEquals("119" to "129", plain.leftPrice to plain.rightPrice)
    }
}
