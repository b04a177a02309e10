package com.heytap.store.homemodule.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.network.RetrofitManager
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.adapter.viewholder.HomeLiveReservationViewHolder
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** J26: the feed's live card (module 843) books its coming show after the host signs in. */
@RunWith(RobolectricTestRunner::class)
class HomeLiveCardTest {

    private lateinit var activity: AppCompatActivity
    private lateinit var account: HostAccount

    @Before
    fun setUp() {
        StoreServer.start()
        account = HostAccount().also { it.register() }
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    @Test
    fun j26aComingLiveShowIsBookedAfterSignInAndThenShowsBooked() {
        val live = RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == 843 }
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val environment = HomeEnvironment(
            false, false, 0L, true, activity.supportFragmentManager, activity.lifecycle, "Recommended", "210001", 1, 0,
            null, "", 0, null, null, false, ""
        )
        val holder = HomeLiveReservationViewHolder.create(environment, parent, 843) as HomeLiveReservationViewHolder
        parent.addView(holder.itemView)
        holder.bindData(live)
        parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        parent.layout(0, 0, 1080, parent.measuredHeight)

        val room = holder.itemView.findViewById<RecyclerView>(R.id.live_rv).getChildAt(0)
        val book = room.findViewById<TextView>(R.id.live_reservation_bt)
        assertEquals(View.VISIBLE, book.visibility)
        assertEquals(activity.getString(R.string.pf_home_book), book.text.toString())

        book.performClick()
        StoreServer.idleUntil { room.findViewById<View>(R.id.live_reservation_ed_txt).visibility == View.VISIBLE }
        assertTrue(account.signedIn)
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.live_reservation_ed_txt).visibility)
        assertEquals(View.GONE, book.visibility)
    }
}
