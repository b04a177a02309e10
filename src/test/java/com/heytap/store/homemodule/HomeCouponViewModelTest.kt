/*
 * Checks HomeCouponViewModel against StoreServer through one registered IHomeCouponCallback. The
 * helpers reset an answered flag, make a request and wait for the callback, so each call sees only
 * its own answer. The list for "card-1" holds three coupons: 7001 (drawable once), 7002 (none
 * left) and 7003 (a black card coupon). Drawing a coupon updates the same HomeCouponData object
 * that was passed in, setting its got flag and its action text. The black card check answers
 * through a lambda with a flag and a description.
 */
package com.heytap.store.homemodule

import com.heytap.store.StoreServer
import com.heytap.store.homemodule.data.coupon.HomeCouponData
import com.heytap.store.homemodule.data.coupon.HomeGetCouponResult
import com.heytap.store.homemodule.listener.IHomeCouponCallback
import com.heytap.store.homemodule.viewmodel.HomeCouponViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/** A coupon card's coupons, drawing them, and the black card's check, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeCouponViewModelTest {
    private val vm = HomeCouponViewModel()
    private var list: List<HomeCouponData>? = null
    private var listAnswered = false
    private var drawn: HomeGetCouponResult? = null
    private var drawAnswered = false

    /**
     * Reports "card-1" as its list id, the same id that loadList passes to getCouponList.
     */
    private val card = object : IHomeCouponCallback {
        override fun getCouponListId() = "card-1"
        override fun onResponseCouponList(list: List<HomeCouponData>?) {
            this@HomeCouponViewModelTest.list = list
            listAnswered = true
        }
        override fun onResponseGetCoupon(result: HomeGetCouponResult?) {
            drawn = result
            drawAnswered = true
        }
    }

    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
        // The callback is registered before any request, so no answer can arrive with no one to
        // receive it.
        vm.registerCallback(card)
    }

    private fun loadList(): List<HomeCouponData> {
        // The flag is cleared first; otherwise the wait would pass at once on the previous answer.
        listAnswered = false
        vm.getCouponList("HC01", "card-1")
        StoreServer.idleUntil { listAnswered }
        return list!!
    }

    private fun draw(coupon: HomeCouponData): HomeGetCouponResult? {
        drawAnswered = false
        vm.getCoupon("token-1", coupon)
        StoreServer.idleUntil { drawAnswered }
        return drawn
    }

    @Test
    fun drawingACouponKeepsItDrawn() {
        val coupons = loadList()
        assertEquals(listOf(7001L, 7002L, 7003L), coupons.map { it.couponActivityId })
        val phones = coupons[0]
        assertFalse(phones.isGot)

        val result = draw(phones)!!
        assertTrue(result.success)
        // Only the coupon object that was handed to getCoupon is checked, which shows that the
        // draw changes it in place.
        assertTrue(phones.got)
        assertEquals("Go shopping", phones.action)

        // the list asked for again shows it drawn, and drawing it again says so
        val again = loadList()[0]
        assertTrue(again.isGot)
        // The reloaded coupon is already marked drawn, and drawing it a second time fails.
        assertFalse(draw(again)!!.success)
        assertEquals("Drawn", again.action)
    }

    @Test
    fun aCouponWithNoneLeftIsGreyedOut() {
        val accessories = loadList()[1]
        assertTrue(accessories.actionDisable)
        val result = draw(accessories)!!
        assertFalse(result.success)
        // For this none-left coupon the failed draw reports local error type 1, and got stays
        // false.
        assertEquals(1, result.errorTypeLocal)
        assertEquals("All gone", accessories.action)
        assertFalse(accessories.got)
    }

    @Test
    fun aBlackCardCouponDrawnAsksToUseItNow() {
        val black = loadList()[2]
        assertTrue(black.isBlackCardCoupon)
        assertTrue(draw(black)!!.success)
        assertTrue(black.isBlackCardChangeSuccess)
        assertEquals("Use now", black.action)
    }

    @Test
    fun theBlackCardCheckCountsTheCashGiftsLeft() {
        var answer: Pair<Boolean, String>? = null
        // With 2 the check answers true with an empty description; with 3 it answers false with a
        // message. The answer is cleared between the two calls so the second wait does not pass on
        // the first answer.
        vm.checkBlackCardStatus(2) { had, desc -> answer = had to desc }
        StoreServer.idleUntil { answer != null }
        assertEquals(true to "", answer)

        answer = null
        vm.checkBlackCardStatus(3) { had, desc -> answer = had to desc }
        StoreServer.idleUntil { answer != null }
        assertEquals(false to "Not enough cash gifts left", answer)
    }
}
