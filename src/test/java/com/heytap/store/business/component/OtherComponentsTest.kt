/*
 * Binds the trade-in card and the header pendant directly, each hosted alone in a plain Activity.
 * The tests check text, visibility, started intents and the types the callbacks report. The
 * trade-in test binds twice, to see a second, sparser entity clear what the first one showed. The
 * pendant test sets advert info three times, to see replacement, bind reporting and hiding.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.heytap.store.business.component.entity.OStoreChangeNewEntity
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.HeaderAdvertPendantInfo
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStoreCardPendantView
import com.heytap.store.business.component.view.OStoreChangeNewView
import org.robolectric.Robolectric.buildAttributeSet
import com.heytap.store.business.component.databinding.PfHeytapBusinessWidgetStoreChangeNewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The other shop components, bound as the home page binds them. */
@RunWith(RobolectricTestRunner::class)
class OtherComponentsTest {
    /**
     * Built per test instance. JUnit creates a new instance for each test method, so each test
     * gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Returns the same view it is given, so a constructor call can be wrapped in place. Because
     * the content is replaced each time, only this view is attached.
     */
    private fun <T : View> host(view: T): T = view.also {
        activity.setContentView(FrameLayout(activity).apply { addView(it) })
    }

    @Test
    fun theTradeInCardShowsTheDeviceAndOpensTheRecycleLinkOrTheHeaderLink() {
        val view = host(OStoreChangeNewView(activity, null))
        val clicks = mutableListOf<Int>()
        val data = OStoreChangeNewEntity().apply {
            headerInfo = OStoreHeaderInfo().apply {
                title = "Trade in"; titleShow = true; showMore = true; moreText = "All"; moreLink = "oppostore://store/recycle/list"
            }
            productName = "Find X7"
            currentDevice = true
            maxSellPrice = "2999"
            subsidyPrice = "300"
            recycleLink = "oppostore://store/recycle?model=x7"
        }
        // The callback keeps only the click type and ignores its first parameter.
        view.bindData(data, { _, type -> clicks += type })
        // The cast fixes the binding type so the card's generated fields can be read.
        val b = view.viewBinding as PfHeytapBusinessWidgetStoreChangeNewBinding

        assertEquals("Trade in", b.headerContainer.viewBinding.idLeftTitle.text.toString())
        assertEquals("All", b.headerContainer.viewBinding.tvMoreTitle2.text.toString())
        assertEquals("Find X7", b.tvTitle.text.toString())
        assertEquals(View.VISIBLE, b.tvTakeDevice.visibility)
        assertEquals("2999", b.tvPrice.text.toString())
        // The subsidy value 300 appears inside a sentence, whereas the price 2999 is shown bare.
        assertEquals("Up to 300 subsidy", b.tvPriceSubsidy.text.toString())

        // A card tap starts the recycle link, and a tap on the header's more text starts the
        // header's moreLink. Each is read in order from the shadow's started intents. The callback
        // records 1 for the card tap and 2 for the header tap.
        b.cardContainer.performClick()
        assertEquals("oppostore://store/recycle?model=x7", shadowOf(activity).nextStartedActivity.dataString)
        b.headerContainer.viewBinding.tvMoreTitle2.performClick()
        assertEquals("oppostore://store/recycle/list", shadowOf(activity).nextStartedActivity.dataString)
        assertEquals(listOf(1, 2), clicks)

        // another device without a price hides the price row
        view.bindData(OStoreChangeNewEntity().apply { productName = "Reno 11"; currentDevice = false }, null)
        // With no header info and currentDevice false, both the header and the take-device mark
        // are hidden. The second bind passes a null callback.
        assertEquals(View.GONE, b.headerContainer.visibility)
        assertEquals(View.GONE, b.tvTakeDevice.visibility)
        assertEquals(View.GONE, b.tvPrice.visibility)
    }

    @Test
    fun aHeaderPendantShowsItsTextWithinItsWidthReportsItsBindAndClickAndHidesWithoutInfo() {
        // Built with an empty attribute set rather than a null one.
        val pendant = host(OStoreCardPendantView(activity, buildAttributeSet().build()))
        val bound = mutableListOf<Int>()
        val clicks = mutableListOf<Int>()
        // The action is set before any info, so the first tap already reaches it.
        pendant.mClickAction = { clicks += it }
        val listener = object : IOStoreCompentBindListener {
            override fun onBindView(itemView: View, type: Int, position: Int, id: Long, obj: Any?) { bound += type }
        }
        // Only the listener is passed by name; the other parameters of setAdvertInfo keep their
        // defaults.
        pendant.setAdvertInfo(HeaderAdvertPendantInfo().apply { pendantText = "Coupons" }, listener = listener)
        val b = pendant.viewBinding!!
        assertEquals(View.VISIBLE, pendant.visibility)
        assertEquals("Coupons", b.cardPendantContent.text.toString())
        // This tap records 4 in clicks, which is checked after the second bind.
        pendant.performClick()

        // a second pendant replaces the first; a long text keeps its start (it is cut to 72dp as measured)
        pendant.setAdvertInfo(HeaderAdvertPendantInfo().apply { pendantText = "Members get double points on every order this week" }, listener = listener)
        // Only a non-empty prefix is required, so the assertion holds however much of the text
        // fits.
        val shown = b.cardPendantContent.text.toString()
        assertTrue(shown.isNotEmpty() && "Members get double points on every order this week".startsWith(shown))
        // Each setAdvertInfo call with info reports one bind of type 1, so two calls give two
        // entries.
        assertEquals(listOf(1, 1), bound)
        assertEquals(listOf(4), clicks)

        // Null info hides the pendant. performClick then returns false, meaning no click listener
        // handled the tap.
        pendant.setAdvertInfo(null)
        assertEquals(View.GONE, pendant.visibility)
        assertFalse(pendant.performClick())
    }
}
