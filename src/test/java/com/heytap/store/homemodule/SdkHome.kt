package com.heytap.store.homemodule

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.adapter.HomeMainAdapter
import com.heytap.store.splash.ui.OStoreSdkHomeActivity
import com.heytap.store.splash.ui.StoreHomeFragment
import com.oneplus.member.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The shop home as the member app opens it (route /sdkHomecomponent/SDKHomeActivity): OStoreSdkHomeActivity ->
 * StoreHomeFragment -> IHomeService.homeFragment (HomeRootFragment) -> its feed page (HomeSubFragment) with the
 * server stand-in's feed. [card] scrolls the feed to a card as a user does.
 */
class SdkHome {
    val activity: OStoreSdkHomeActivity = Robolectric.buildActivity(OStoreSdkHomeActivity::class.java).setup().get()
    val root: HomeRootFragment
    val page: HomeSubFragment
    val list: RecyclerView

    init {
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_heytap_sdk_home) as StoreHomeFragment
        root = home.childFragmentManager.findFragmentById(R.id.heytap_store_home_container) as HomeRootFragment
        StoreServer.idleUntil { root.pagerAdapter?.getFragmentAt(0)?.view != null }
        page = root.pagerAdapter!!.getFragmentAt(0) as HomeSubFragment
        list = page.binding!!.subRecommendGoods
        StoreServer.idleUntil { page.viewModel.items.value?.cacheData == false && list.childCount > 0 }
    }

    /** The module codes of the feed's cards, in order. */
    fun cards(): List<Int> = (list.adapter as? HomeMainAdapter)?.data?.map { it.modelCode }.orEmpty()

    /** Scrolls the feed to the card of [modelCode] and returns its view once laid out. */
    fun card(modelCode: Int): View = item(cards().indexOf(modelCode))

    /** The feed page of tab [tab] once its cards came (the shop app, sdkEnv false, shows the server's tabs). */
    fun page(tab: Int): HomeSubFragment {
        fun page() = root.pagerAdapter?.getFragmentAt(tab) as? HomeSubFragment
        StoreServer.idleUntil { (page()?.binding?.subRecommendGoods?.childCount ?: 0) > 0 }
        return page()!!
    }

    /** Scrolls [list] (the feed unless given) so that [position] starts it, and returns that item's view once laid out. */
    fun item(position: Int, list: RecyclerView = this.list): View {
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        StoreServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); list.layoutManager!!.findViewByPosition(position) != null }
        return checkNotNull(list.layoutManager!!.findViewByPosition(position)) { "item $position not laid out" }
    }

    fun idle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

    companion object {
        /** The texts shown in [view], as a user reads them. */
        fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString())
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
