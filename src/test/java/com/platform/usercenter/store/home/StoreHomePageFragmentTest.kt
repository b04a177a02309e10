package com.platform.usercenter.store.home

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.StoreServer
import com.oneplus.member.R
import com.platform.usercenter.store.home.mall.UcHomeSubFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreHomePageFragmentTest {

    @Test
    fun theShopHomeTabShowsItsToolbarAndFeedWithTheStackedCardsAndTheNearbyShop() {
        StoreServer.start()
        StubServer.state["home.bubble.closed"] = mutableSetOf("5101") // the member closed the bottom bubble before
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.StartTheme)
        val activity = controller.setup().get()
        // as VipFragmentObserver creates the "HOME_PAGE" tab from its oms code
        val fragment = StoreHomePageFragment.newInstance("027100", "商城", "omscode_027100_home")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.childFragmentManager.fragments.single() as UcHomeSubFragment
        val feed = page.requireView().findViewById<RecyclerView>(R.id.sub_recommend_goods)
        val name = fragment.requireView().findViewById<TextView>(R.id.store_home_toolbar_user_name)
        StoreServer.idleUntil { (feed.adapter?.itemCount ?: 0) >= 2 && name.text.isNotEmpty() && feed.childCount >= 2 }

        assertEquals("你好，请登录", name.text.toString())
        val adapter = feed.adapter!!
        assertEquals(listOf(8211, 8313), (0 until adapter.itemCount).map { adapter.getItemViewType(it) }.filter { it == 8211 || it == 8313 })
        // the stacked cards' first card opens its product
        feed.getChildAt(0).findViewById<android.view.View>(R.id.parent_layout).performClick()
        assertEquals("https://www.shop.example/products/8201", shadowOf(activity).nextStartedActivity.dataString)
    }
}
