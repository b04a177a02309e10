package com.heytap.store.homemodule.adapter

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.heytap.network.RetrofitManager
import com.heytap.store.StoreServer
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.homemodule.adapter.viewholder.HomeParallaxBannerHolder
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeDataBean
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J23: the feed's parallax banner (module 826) as its holder creator makes it for the home list. */
@RunWith(RobolectricTestRunner::class)
class HomeBannerCardsTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    private fun showParallaxBanner(): Pair<HomeDataBean, Banner<*, *>> {
        val bean = RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == 826 }
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val environment = HomeEnvironment(
            false, false, 0L, true, activity.supportFragmentManager, activity.lifecycle, "Recommended", "210001", 1, 0,
            null, "", 0, null, null, false, ""
        )
        val holder = HomeParallaxBannerHolder.create(environment, parent, 826)
        parent.addView(holder.itemView)
        holder.bindData(bean)
        layout(parent)
        return bean to holder.itemView as Banner<*, *>
    }

    private fun layout(view: View) {
        shadowOf(Looper.getMainLooper()).idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun page(banner: Banner<*, *>, position: Int): View =
        (banner.viewPager2.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(position)!!

    @Test
    fun j23theParallaxBannerShowsItsFirstPictureAndATapOpensThatPicturesLink() {
        val (bean, banner) = showParallaxBanner()
        // three pictures, shown between a copy of the last and a copy of the first
        assertEquals(3, banner.realCount)
        assertEquals(5, banner.itemCount)
        assertEquals(1, banner.currentItem)

        page(banner, 1).performClick()
        assertEquals(bean.details!![0].link, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun pastTheLastPictureTheBannerComesRoundToTheFirst() {
        val (bean, banner) = showParallaxBanner()
        banner.setCurrentItem(3, false)
        layout(banner)
        // turning on from the last picture reaches the copy of the first; once settled it jumps to the first itself
        banner.setCurrentItem(4, true)
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layout(banner)
        }
        assertEquals(ViewPager2.SCROLL_STATE_IDLE, banner.viewPager2.scrollState)
        assertEquals(1, banner.currentItem)

        page(banner, 1).performClick()
        assertEquals(bean.details!![0].link, shadowOf(activity).nextStartedActivity.dataString)
    }
}
