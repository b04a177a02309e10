/*
 * Signs the host out before opening the shop home, then taps the book button of the live card's
 * first room and waits until the booked label shows. The test checks that the tap went through
 * sign-in, as HostAccount then reports signed in, and that the room swapped its book button for
 * the booked label.
 */
package com.heytap.store.homemodule.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.SdkHome
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop home's live card (module 843), reached by scrolling its feed, books its coming show after the host signs in. */
@RunWith(RobolectricTestRunner::class)
class HomeLiveCardTest {
    @Test
    fun j26aComingLiveShowIsBookedAfterSignInAndThenShowsBooked() {
        StoreServer.start()
        // The account is registered before the sign-out, and is the object later asked whether
        // sign-in happened.
        val account = HostAccount().also { it.register() }
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
        val home = SdkHome()

        val room = home.card(843).findViewById<RecyclerView>(R.id.live_rv).getChildAt(0)
        val book = room.findViewById<TextView>(R.id.live_reservation_bt)
        assertEquals(View.VISIBLE, book.visibility)
        assertEquals(home.activity.getString(R.string.pf_home_book), book.text.toString())

        book.performClick()
        // Waits on the booked label, since sign-in and booking finish on the main looper after
        // performClick returns.
        StoreServer.idleUntil { room.findViewById<View>(R.id.live_reservation_ed_txt).visibility == View.VISIBLE }
        assertTrue(account.signedIn)
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.live_reservation_ed_txt).visibility)
        assertEquals(View.GONE, book.visibility)
    }
}
