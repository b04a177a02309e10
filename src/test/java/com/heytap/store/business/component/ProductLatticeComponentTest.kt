/*
 * Binds OStoreProductLattice with built product lists and checks the cells its RecyclerView shows,
 * reading titles and prices out of the cell views. On a phone, four products of group 7 with grid
 * type 1 become one big card and one cell of three. A grid type 0 product stays a plain card, and
 * a grid type 4 product with child details becomes a carousel. Clicks, binds and
 * findReportAdPosition are then checked against those groups. The pad test runs under a
 * wide-screen qualifier and expects one horizontal row of equal-width cards.
 */
package com.heytap.store.business.component

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.base.widget.banner.Banner
import com.heytap.store.business.component.adapter.viewholder.ProductGridCarouselViewHolder
import com.heytap.store.business.component.entity.GoodsForm
import com.heytap.store.business.component.entity.OStoreHeaderInfo
import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.entity.ProductLatticeEntity
import com.heytap.store.business.component.listener.IOStoreCompentBindListener
import com.heytap.store.business.component.view.OStoreProductLattice
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.recyclerview.widget.LinearLayoutManager

/** The product lattice as the home feed binds it: a one-plus-three group, plain cards and a carousel. */
@RunWith(RobolectricTestRunner::class)
class ProductLatticeComponentTest {
    /**
     * The theme is set before setup(), so it is in place when the activity is created.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        it.setup()
    }.get()

    /**
     * Each product gets the title P followed by its id and a matching second title. A GoodsForm is
     * made only when a price is passed, so the other products have none.
     */
    private fun product(id: Long, grid: Int, group: Int, price: String? = null) = ProductLatticeDetail().apply {
        this.id = id; gridType = grid; groupId = group; title = "P$id"; secondTitle = "sub $id"
        price?.let { goodsForm = GoodsForm().apply { this.price = it } }
    }

    /**
     * Walks the view tree depth first, collecting the text of views with the product title id in
     * child order.
     */
    private fun titlesIn(view: View): List<String> = when (view) {
        is TextView -> if (view.id == R.id.product_grid_title) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { titlesIn(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theLatticeGroupsItsProductsShowsTitlesAndPricesAndReportsBindsAndClicks() {
        val lattice = OStoreProductLattice(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(lattice) })
        val clicks = mutableListOf<Triple<Int, Long, Int>>()
        val bound = mutableListOf<Pair<Int, Long>>()
        val listener = object : IOStoreCompentBindListener {
            override fun onBindView(itemView: View, type: Int, position: Int, id: Long, obj: Any?) { bound += type to id }
        }
        val data = ProductLatticeEntity().apply {
            isHaveGrid = true
            headerInfo = OStoreHeaderInfo().apply { title = "New phones"; titleShow = true }
            details = listOf(
                product(1, 1, 7, "4999"), product(2, 1, 7), product(3, 1, 7), product(4, 1, 7),
                product(5, 0, 8, "999"),
                product(6, 4, 9).apply { sourcePosition = 5; childDetails = mutableListOf(product(61, 4, 9), product(62, 4, 9)) },
            )
        }
        lattice.bindData(data, { type, id, position -> clicks += Triple(type, id, position) }, listener)
        shadowOf(Looper.getMainLooper()).idle()

        val list = lattice.viewBinding.productGridContentList
        assertEquals("New phones", lattice.viewBinding.cvProductLatticHead.viewBinding.idLeftTitle.text.toString())
        // big card, a cell of three small cards, a plain card and a carousel
        assertEquals(4, list.adapter!!.itemCount)
        // All four holders are expected to be laid out after idling; a missing one fails here.
        val cells = (0 until 4).map { list.findViewHolderForAdapterPosition(it)!! }
        assertEquals(listOf("P1"), titlesIn(cells[0].itemView))
        assertEquals(listOf("P2", "P3", "P4"), titlesIn(cells[1].itemView))
        // The plain card shows its price 999 with a yuan sign added.
        assertEquals("¥999", cells[2].itemView.findViewById<TextView>(R.id.product_grid_price).text.toString())
        assertTrue(cells[3] is ProductGridCarouselViewHolder)
        // realCount 2 counts the two child details, not the parent product 6.
        assertEquals(2, cells[3].itemView.findViewById<Banner<*, *>>(R.id.banner).realCount)

        // a product reports its own id; a small card of the group reports its place among the products
        cells[0].itemView.performClick()
        // The parent of the first small card's title is that small card. Its tap reports type 2,
        // id 2 and position 1, after the big card reported id 1 at position 0.
        cells[1].itemView.findViewById<View>(R.id.product_grid_title).let { (it.parent as View).performClick() }
        assertEquals(listOf(Triple(2, 1L, 0), Triple(2, 2L, 1)), clicks)
        // containsAll tolerates repeated binds and any order; products 1 to 5 must each have been
        // bound with type 2.
        assertTrue(bound.containsAll(listOf(2 to 1L, 2 to 2L, 2 to 3L, 2 to 4L, 2 to 5L)))
        // For id 4, the third small card, the result is position 3 with inner position -1. For
        // child 62 of the carousel it is inner position 1 and the carousel's sourcePosition, 5.
        assertEquals(mapOf("isInnerPosition" to true, "inner_position" to -1, "position" to 3), lattice.findReportAdPosition(4))
        assertEquals(mapOf("isInnerPosition" to true, "inner_position" to 1, "position" to 5), lattice.findReportAdPosition(62))
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    fun onAPadTheProductsRunInOneRowOfEqualCardsWithACarouselOpenedOut() {
        val lattice = OStoreProductLattice(activity)
        activity.setContentView(FrameLayout(activity).apply { addView(lattice) })
        val data = ProductLatticeEntity().apply {
            isHaveGrid = true
            details = listOf(product(1, 0, 1, "999"), product(2, 4, 2).apply { childDetails = mutableListOf(product(21, 4, 2), product(22, 4, 2)) })
        }
        // Bound without a click callback or a bind listener.
        lattice.bindData(data)
        shadowOf(Looper.getMainLooper()).idle()

        val list = lattice.viewBinding.productGridContentList
        assertEquals(LinearLayoutManager.HORIZONTAL, (list.layoutManager as LinearLayoutManager).orientation)
        // Three items: the plain product plus the carousel's two children, each shown as its own
        // card.
        assertEquals(3, list.adapter!!.itemCount)
        // Each card checked must take this pad width dimension.
        val width = activity.resources.getDimensionPixelSize(R.dimen.pf_heytap_business_widget_grid_item_pad_width)
        assertEquals(listOf(width, width), (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.layoutParams.width })
        // The second card shows P21, the carousel's first child, not its parent P2.
        assertEquals(listOf("P1", "P21"), (0 until 2).flatMap { titlesIn(list.findViewHolderForAdapterPosition(it)!!.itemView) })
    }
}
