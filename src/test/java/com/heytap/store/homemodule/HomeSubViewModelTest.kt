/*
 * Loads a home tab's feed (advert 210001) from StoreServer through HomeSubViewModel and checks its
 * card model codes. The live-show rule in preFilterData is checked directly on built data.
 */
package com.heytap.store.homemodule

import com.heytap.store.StoreServer
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.data.HomeItemDetail
import com.heytap.store.homemodule.data.HomeResponseData
import com.heytap.store.homemodule.data.LiveInfoForm
import com.heytap.store.homemodule.data.blackcard.BlackMemberDetailVo
import com.heytap.store.homemodule.utils.preFilterData
import com.heytap.store.homemodule.viewmodel.HomeSubViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A home tab's feed from the server stand-in, and the rules that filter it. */
@RunWith(RobolectricTestRunner::class)
class HomeSubViewModelTest {
    private val vm = HomeSubViewModel()

    @Before
    fun setUp() = StoreServer.start()

    private fun load(preFilter: Boolean = false, vo: BlackMemberDetailVo? = null): List<Int> {
        // The arguments are the advert id, 0, the tab name, the prefilter flag, the black card
        // detail and the screen size.
        vm.getItems("210001", 0, "home", preFilter, vo, "1080*2400")
        // Waits for a non-cached emission, so a cached answer that arrives first is not taken as
        // the result.
        StoreServer.idleUntil { vm.items.value?.cacheData == false }
        return vm.items.value!!.data!!.map { it.modelCode }
    }

    @Test
    fun theMainTabsFeedComesWithItsCards() {
        val codes = load()
        assertTrue(codes.containsAll(listOf(826, 828, 818, 831, 835, 841)))
        // an announced live show stays
        assertTrue(843 in codes)
    }

    @Test
    fun aBlackCardMemberSeesTheBlackCardFirst() {
        // With prefiltering on and a default BlackMemberDetailVo, the black card's card (83811)
        // comes first.
        assertEquals(83811, load(preFilter = true, vo = BlackMemberDetailVo())[0])
    }

    @Test
    fun aLiveShowNeitherOnNorAnnouncedIsDropped() {
        fun live(status: Int, advance: Int) = HomeDataBean(modelCode = 843, details = listOf(HomeItemDetail().apply {
            liveInfoForm = LiveInfoForm(status = status, isAdvance = advance)
        }))
        // Three live cards, as (status, isAdvance): (1,0), (2,1) and (2,0). Only (2,0) is neither
        // on air (status 1) nor announced, so it is the one dropped, leaving statuses [1, 2].
        val data = HomeResponseData(data = listOf(live(1, 0), live(2, 1), live(2, 0)))
        preFilterData(data)
        assertEquals(listOf(1, 2), data.data!!.map { it.details!![0].liveInfoForm!!.status })
        assertFalse(data.data!!.any { it.details!![0].liveInfoForm!!.isAdvance == 0 && it.details!![0].liveInfoForm!!.status != 1 })
    }
}
