/*
 * Plain JUnit tests, with no Robolectric runner, of `UcHomeReportUtil.attachReportData`. It walks
 * the cards of a `UcHomeResponseData` and attaches report beans to feed items, to a card's header
 * and to the nearby-shop stores. The assertions read the beans' `values` maps by key: the ad
 * position, the ad URL and the module id. Position numbering depends on the module, as the two
 * tests show.
 */
package com.platform.usercenter.store.home

import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeItemHeaderInfo
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.UcHomeResponseData
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO
import com.platform.usercenter.store.home.data.shop.AdvertStoreInfoVO
import com.platform.usercenter.store.home.util.UcHomeReportUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The shop home's report beans: ad positions as the feed's statistics count them. */
class UcHomeReportUtilTest {
    /**
     * The title is derived from the model code, for example "title8111". `details` is set after
     * construction because it is not among the positional arguments.
     */
    private fun bean(modelCode: Int, details: List<HomeItemDetail>, stores: List<AdvertStoreConfigVO>? = null) =
        UcHomeDataBean("", null, "title$modelCode", null, modelCode, 0, 0, "", null, null, null, 0, null, false, 0, stores)
            .also { it.details = details }

    private fun item(title: String, grid: List<HomeItemDetail>? = null) = HomeItemDetail(title = title, link = "https://s/$title", goodGridDetails = grid)

    @Test
    fun goodsGridItemsShareTheirParentsPositionAndCountOn() {
        val a = item("a")
        val g1 = item("g1")
        val g2 = item("g2")
        val b = item("b", listOf(g1, g2))
        val c = item("c")
        // One card of module 8111 holding a, b (with grid items g1 and g2) and c, passed as the
        // only element of the response's first list.
        UcHomeReportUtil().attachReportData("tab", "1", "027100", UcHomeResponseData(listOf(bean(8111, listOf(a, b, c))), null, null, false, ""))

        // Worked through: a gets 0 and b gets 1. g1 shares b's 1, g2 moves on to 2, and c
        // continues at 3. A grid's first item takes its parent's position, and numbering continues
        // from there.
        assertEquals(listOf(0, 1, 1, 2, 3), listOf(a, b, g1, g2, c).map { it.clickReportBean!!.values["adPosition"] })
        assertEquals("https://s/g2", g2.clickReportBean!!.values["adUrl"])
    }

    @Test
    fun otherModulesCountEachItemAndNearbyShopsGetTheirOwnBeans() {
        val a = item("a")
        val b = item("b")
        val store = AdvertStoreConfigVO(storeTypeName = "体验店", storeInfo = AdvertStoreInfoVO(shopCode = "SH1", link = "https://s/shop"))
        // The header is set after construction, and the report util then gives it its own click
        // bean.
        val shop = bean(8313, listOf(a, b), listOf(store)).also { it.headerInfo = HomeItemHeaderInfo(title = "附近门店", moreLink = "https://s/more") }
        UcHomeReportUtil().attachReportData("tab", "1", "027100", UcHomeResponseData(listOf(shop), null, null, false, ""))

        // In this module the items are simply counted 0 and 1, with no grid sharing.
        assertEquals(listOf(0, 1), listOf(a, b).map { it.clickReportBean!!.values["adPosition"] })
        // The header's position is fixed at 99 rather than counted with the items.
        assertEquals(99, shop.headerInfo!!.clickReportBean!!.values["adPosition"])
        assertEquals("https://s/more", shop.headerInfo!!.clickReportBean!!.values["adUrl"])
        assertEquals("https://s/shop", store.clickReportBean!!.values["adUrl"])
        // The store's click bean carries the store link, while its exposure bean has no `adUrl` at
        // all.
        assertNull(store.exposureReportBean!!.values["adUrl"])
        assertEquals("02", store.permissionReportBean!!.values["module_id"])
    }
}
