/*
 * Tests OStoreAssistCardView against StoreServer, with each test starting signed out. setData with
 * an advert id loads that advert's cards, and the view stays GONE until they are bound. The cards
 * sit in an endless RecyclerView that starts at position 60000, so positions 60000 and 60001 hold
 * the first two cards. A card click opens its link through the activity and reports type 2, the
 * real index and the card; a card that requires sign-in signs the user in first. Adverts 702 and
 * 799 leave the view hidden with no adapter.
 */
package com.heytap.store.business.component

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.business.component.entity.OStoreAssistCardEntity
import com.heytap.store.business.component.entity.OStoreAssistEntity
import com.heytap.store.business.component.view.OStoreAssistCardView
import com.heytap.store.usercenter.OStoreUserCenterProxy
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Assist card: the advert's cards from the server stand-in in an endless row; a card opens its link. */
@RunWith(RobolectricTestRunner::class)
class AssistCardComponentTest {
    /**
     * JUnit creates a new test instance for each test, so each test gets its own activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Before
    fun setUp() {
        StoreServer.start()
        HostAccount().register()
        // Starting signed out means the repair card's click has to sign in before it opens its
        // link.
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
    }

    @Test
    fun theAdvertsCardsShowAndACardOpensItsLinkSigningInWhenItAsks() {
        val view = OStoreAssistCardView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(view) })
        val clicks = mutableListOf<Pair<Int, String?>>()
        // Before setData the view is GONE; it becomes visible only once the server's cards are
        // bound.
        assertEquals(View.GONE, view.visibility)

        view.setData(OStoreAssistEntity(advertId = "701", title = "Services"), { type, index, card ->
            clicks += type to "$index ${(card as OStoreAssistCardEntity).title}"
        })
        val row = view.viewBinding.recyclerAssistCard
        // the row starts far into its endless positions, on the first card
        StoreServer.idleUntil { row.findViewHolderForAdapterPosition(60001) != null }

        assertEquals(View.VISIBLE, view.visibility)
        assertEquals("Services", view.viewBinding.tvAssistCardTitle.text.toString())
        val first = row.findViewHolderForAdapterPosition(60000)!!.itemView
        val second = row.findViewHolderForAdapterPosition(60001)!!.itemView
        assertEquals("Trade in", first.findViewById<TextView>(R.id.c_card_title).text.toString())
        assertEquals("Repair", second.findViewById<TextView>(R.id.c_card_title).text.toString())

        first.performClick()
        // nextStartedActivity removes the intent it returns, so the next check sees only the
        // second card's intent.
        assertEquals("oppostore://www.opposhop.cn/app/store/trade-in", shadowOf(activity).nextStartedActivity.dataString)
        // the repair card needs a signed-in user: it signs in first
        second.performClick()
        assertEquals("oppostore://www.opposhop.cn/app/store/repair", shadowOf(activity).nextStartedActivity.dataString)
        // The login state is read after the click, which confirms that sign-in happened on the way
        // to the link.
        assertTrue(OStoreUserCenterProxy.getInstance().isLogin(false))
        // Type 2 marks a card click; the string pairs the real index (0 or 1, not the 60000-based
        // position) with the card's title.
        assertEquals(listOf(2 to "0 Trade in", 2 to "1 Repair"), clicks)
    }

    @Test
    fun anAdvertWithFewerThanThreeCardsOrNoneKeepsTheCardHidden() {
        val views = listOf("702", "799").map { advert ->
            OStoreAssistCardView(activity, null).also { view ->
                activity.setContentView(FrameLayout(activity).apply { addView(view) })
                view.setData(OStoreAssistEntity(advertId = advert, title = "Services"))
            }
        }
        // The condition never becomes true, so the wait cannot end early on either view's answer.
        StoreServer.idleUntil { false }
        assertEquals(listOf(View.GONE, View.GONE), views.map { it.visibility })
        // For these adverts no adapter is set at all, not even an empty one.
        assertEquals(listOf(null, null), views.map { it.viewBinding.recyclerAssistCard.adapter })
    }
}
