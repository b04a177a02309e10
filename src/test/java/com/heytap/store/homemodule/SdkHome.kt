package com.heytap.store.homemodule

import android.app.Activity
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
import com.platform.usercenter.diff.china.AppDiffProviderImpl
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The shop home as a user reaches it: the member app's link opens OStoreSdkHomeActivity, its root and tab feeds. */
object SdkHome {
    /** Opens the home by the member app's link (route /sdkHomecomponent/SDKHomeActivity). */
    fun open(): OStoreSdkHomeActivity {
        val member = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppDiffProviderImpl().jump2HeytapStore(member, "oppostore://www.shop.example/sdkHomecomponent/SDKHomeActivity", null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(OStoreSdkHomeActivity::class.java, intent).setup().get()
    }

    /** The home root StoreHomeFragment loaded through IHomeService, once its tabs came. */
    fun root(activity: OStoreSdkHomeActivity): HomeRootFragment {
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_heytap_sdk_home) as StoreHomeFragment
        fun root() = home.childFragmentManager.findFragmentById(R.id.heytap_store_home_container) as? HomeRootFragment
        StoreServer.idleUntil { (root()?.pagerAdapter?.count ?: 0) > 0 }
        return root()!!
    }

    /** The feed of tab [tab], once its cards came from the server. */
    fun feed(root: HomeRootFragment, tab: Int = 0): HomeSubFragment {
        fun feed() = root.pagerAdapter?.getFragmentAt(tab) as? HomeSubFragment
        fun cards() = (feed()?.binding?.subRecommendGoods?.adapter as? HomeMainAdapter)?.data.orEmpty()
        StoreServer.idleUntil { cards().isNotEmpty() && feed()!!.binding!!.subRecommendGoods.childCount > 0 }
        return feed()!!
    }

    /** Scrolls [feed] to its card of [modelCode] and returns the card's view once laid out. */
    fun scrollTo(feed: HomeSubFragment, modelCode: Int): View {
        val list = feed.binding!!.subRecommendGoods
        return scrollTo(list, (list.adapter as HomeMainAdapter).findFirstIndexOf(modelCode)) { list.getChildViewHolder(it).itemViewType == modelCode }
    }

    /** Scrolls [list] to [position] (at its start) and returns the item shown that is [wanted], letting frames pass for the layout. */
    fun scrollTo(list: RecyclerView, position: Int, wanted: (View) -> Boolean = { list.getChildAdapterPosition(it) == position }): View {
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        fun item() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull(wanted)
        StoreServer.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); item() != null }
        return checkNotNull(item()) { "no item $position in ${(0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)).itemViewType }}" }
    }

    /** The texts a view shows. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
