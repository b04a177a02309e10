package com.heytap.store.homemodule.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.network.RetrofitManager
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.api.HomeApiService
import com.heytap.store.homemodule.data.HomeDataBean
import com.heytap.store.homemodule.utils.getCurrPrice
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home feed's cards over the feed the server stand-in sends for advert 210001. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedCardsTest {

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        StoreServer.start()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity = controller.setup().get()
    }

    private fun component(modelCode: Int): HomeDataBean =
        RetrofitManager.getApiService(HomeApiService::class.java).getHomeRecommend("210001").blockingFirst()
            .data!!.first { it.modelCode == modelCode }

    private fun show(adapter: RecyclerView.Adapter<*>, orientation: Int = RecyclerView.HORIZONTAL): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity, orientation, false)
        list.adapter = adapter
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return list
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun j24aRowOfGoodsShowsEachProductWithItsPriceAndATapOpensTheProduct() {
        val goods = component(811)
        val adapter = HorMultiGoodsAdapter(activity, 811, 1, isPad = false, tabName = "Recommended", omsId = "210001")
        adapter.setDataList(goods.details!!)
        val list = show(adapter)

        val first = list.getChildAt(0)
        val shown = texts(first)
        assertTrue(shown.toString(), shown.contains(goods.details!![0].title))
        assertTrue(shown.toString(), first.findViewById<TextView>(R.id.base_card_price_tv).text.contains(getCurrPrice(goods.details!![0])))

        first.performClick()
        assertEquals(goods.details!![0].link, shadowOf(activity).nextStartedActivity.dataString)
    }
}
