/*
 * Tests `UcHomeSubViewModel` against `StoreServer`. `getItems` fills `items` from the network or
 * from a cache, `getTopBarInfo` fills `toolbarInfo`, and `refreshData` and
 * `getAndSaveCacheIsNoCache` fill `shopListLiveData`. The shared `omsId` is set in `setUp` before
 * any view model exists. Going offline is simulated by clearing the `ConnectivityManager`'s active
 * network info. Because cache files are written in the background, the tests sleep briefly before
 * a later view model depends on them.
 */
package com.platform.usercenter.store.home

import android.content.Context
import android.net.ConnectivityManager
import com.heytap.store.StoreServer
import com.platform.usercenter.store.home.data.UcHomeDataBean
import com.platform.usercenter.store.home.data.shop.AdvertStoreConfigVO
import com.platform.usercenter.store.home.viewmodel.UcHomeSubViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The shop home tab's data: its feed and its cache, the toolbar's member info, the nearby shops. */
@RunWith(RobolectricTestRunner::class)
class UcHomeSubViewModelTest {
    /**
     * Used to switch the app's view of connectivity off and back on within a test.
     */
    private val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Before
    fun setUp() {
        StoreServer.start()
        // Set on the companion, so every view model built afterwards in the test shares it.
        UcHomeSubViewModel.omsId = "027100"
    }

    @Test
    fun theFeedIsCachedAndShownFromTheCacheOffline() {
        val online = UcHomeSubViewModel()
        online.getItems("027100", "1", "商城", 0, "page")
        // `cacheData == false` marks the network result, which skips any earlier cached value.
        StoreServer.idleUntil { online.items.value?.cacheData == false }
        val feed = online.items.value!!.data!!
        assertEquals(listOf(8211, 8313), feed.map { it.modelCode })
        // Checks that every entry in the feed is a `UcHomeDataBean`.
        assertTrue(feed.all { it is UcHomeDataBean })
        assertEquals("https://www.shop.example/products/8201", feed[0].details!![0].link)
        // The tab title passed to `getItems` ends up as `page_nm` in each item's click bean.
        assertEquals("商城", feed[0].details!![0].clickReportBean!!.values["page_nm"])
        Thread.sleep(300) // the cache file is written in the background

        // Kept so the connection can be restored once the offline cases are done.
        val onlineInfo = cm.activeNetworkInfo
        // With no active network info, the view model treats the device as offline and falls back
        // to the cache written above.
        shadowOf(cm).setActiveNetworkInfo(null)
        val offline = UcHomeSubViewModel()
        offline.getItems("027100", "1", "商城", 0, "page")
        StoreServer.idleUntil { offline.items.value != null }
        assertTrue(offline.items.value!!.cacheData)
        assertEquals(listOf(8211, 8313), offline.items.value!!.data!!.map { it.modelCode })
        // a tab never loaded has no cache: the page shows its loading state
        val never = UcHomeSubViewModel()
        // Another oms id that was never fetched, so no cache exists for it.
        never.getItems("027999", "2", "其他", 1, "page")
        StoreServer.idleUntil { never.loadingState.value != null }
        // With no network and no cache, the loading state stays true.
        assertEquals(true, never.loadingState.value)
        shadowOf(cm).setActiveNetworkInfo(onlineInfo)
    }

    @Test
    fun theToolbarGetsTheMemberInfoWithItsReportBeans() {
        val vm = UcHomeSubViewModel()
        vm.getTopBarInfo()
        StoreServer.idleUntil { vm.toolbarInfo.value != null }
        val assets = vm.toolbarInfo.value!!.toolbarInfo.assetList
        // The asset codes come back in the server's order, message centre first and cart second.
        assertEquals(listOf("HomeTab_MsgCenter", "goodsCar"), assets.map { it.code })
        assertEquals("购物车", assets[1].clickReportBean!!.values["element_nm"])
        // The login entry carries its own report bean, with element id "03".
        assertEquals("03", vm.toolbarInfo.value!!.toolbarInfo.loginReportBean!!.values["element_id"])
    }

    @Test
    fun theNearbyShopsKeepAValidSelectionAndAStoredListWins() {
        val vm = UcHomeSubViewModel()
        // in Nanshan: the shops nearest first
        vm.refreshData("22.5329", "113.9305")
        StoreServer.idleUntil { vm.shopListLiveData.value != null }
        assertEquals(listOf("Experience Store Nanshan", "Experience Store Futian"), vm.shopListLiveData.value!!.map { it.storeInfo!!.shopName })
        // The selected store is the first, nearest one, and its distance is formatted with one
        // decimal and a "km" suffix.
        assertEquals("0.0km", vm.currStore!!.storeInfo!!.shopDistance)
        // a tab outside the list is ignored
        vm.shopCurrTabSel = 1
        vm.shopCurrTabSel = 3
        assertEquals(1, vm.shopCurrTabSel)
        // Lets the background write of the shop list finish before the next view model reads it.
        Thread.sleep(300)

        // the list stored from the server wins over the one a feed card brings
        val other = UcHomeSubViewModel()
        // Passes a card-supplied list whose type name differs from the stored one. The stored
        // list's type name coming back shows which list is used.
        other.getAndSaveCacheIsNoCache(listOf(AdvertStoreConfigVO(storeTypeName = "其他")))
        StoreServer.idleUntil { other.shopListLiveData.value != null }
        assertEquals("授权体验店", other.shopListLiveData.value!![0].storeTypeName)
        assertFalse(other.shopListLiveData.value!!.isEmpty())
    }
}
