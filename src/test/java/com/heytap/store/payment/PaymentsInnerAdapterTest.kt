/*
 * Renders three instalment plans through the real adapter inside a Robolectric activity and checks
 * each row's texts, which row starts selected, and how a click moves the selection. show() binds
 * the shared plans list and adapter to a RecyclerView and drains the main looper so bound rows
 * exist; row() and text() then read views by position and id. The click listener is installed only
 * after the first checks, and it reads the adapter's selection at click time. The night test
 * reuses show() under a night qualifier to check the unselected colours.
 */
package com.heytap.store.payment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.heytap.store.payment.adapter.PaymentsInnerAdapter
import com.heytap.store.payment.data.PaymentsListBean.DetailsBean.PaymentListFormBean.FenQiParamsFormBean
import com.oneplus.member.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The cashier's instalment list: each plan's row, the plan the server marks chosen, and choosing another. */
@RunWith(RobolectricTestRunner::class)
class PaymentsInnerAdapterTest {
    /**
     * Plan "3" is the only one with selected = true, so row 1 must start selected. Plan "6" has a
     * rate of 1.5, so row 2 shows a fee text and hides the free mark.
     */
    private val plans = listOf(plan("1", 100.0, 0.0), plan("3", 33.4, 0.0, selected = true), plan("6", 17.0, 1.5))
    private val adapter = PaymentsInnerAdapter()

    /**
     * Sets only the fields the rows read here. selected defaults to false, so only the plan passed
     * true is marked.
     */
    private fun plan(qiShu: String, eachFee: Double, eachRate: Double, selected: Boolean = false) =
        FenQiParamsFormBean().also { it.qiShu = qiShu; it.eachFee = eachFee; it.eachRate = eachRate; it.selected = selected }

    private fun show(): RecyclerView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).also { it.layoutManager = LinearLayoutManager(activity) }
        adapter.setData(plans, isHeyTapFqpay = true)
        list.adapter = adapter
        activity.setContentView(list)
        // Runs the pending layout pass so findViewHolderForAdapterPosition finds bound holders;
        // without it row() would hit the !! on null.
        ShadowLooper.idleMainLooper()
        return list
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView
    private fun View.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun theMarkedPlanIsChosenAndATapChoosesAnother() {
        val list = show()
        // Plan "1" reads as a single payment rather than amount times terms, and 33.4 is formatted
        // with two decimals as 33.40.
        assertEquals("不分期", list.row(0).text(R.id.pay_item_dateail).text.toString())
        assertEquals("¥ 33.40 x 3期", list.row(1).text(R.id.pay_item_dateail).text.toString())
        assertEquals("0手续费", list.row(1).text(R.id.pay_item_poundage).text.toString())
        assertEquals(View.VISIBLE, list.row(1).text(R.id.pay_item_free_mark).visibility)
        assertEquals("含手续费 ¥ 1.50/期", list.row(2).text(R.id.pay_item_poundage).text.toString())
        assertEquals(View.GONE, list.row(2).text(R.id.pay_item_free_mark).visibility)
        assertTrue(list.row(1).isSelected)
        assertFalse(list.row(0).isSelected)

        var chosen: FenQiParamsFormBean? = null
        adapter.setOnItemClickListener(object : PaymentsInnerAdapter.OnInnerItemClickListener {
            // Reading getSelectItem inside the callback shows that the adapter has already moved
            // its selection when the listener runs.
            override fun onItemClick(position: Int) { chosen = adapter.getSelectItem() }
        })
        list.row(2).performClick()
        assertSame(plans[2], chosen)
        assertTrue(list.row(2).isSelected)
        assertFalse(list.row(1).isSelected)
        assertEquals(Color.parseColor("#F34141"), list.row(2).text(R.id.pay_item_dateail).currentTextColor)
        assertEquals(Color.parseColor("#D9000000"), list.row(1).text(R.id.pay_item_dateail).currentTextColor)
    }

    /**
     * The night qualifier makes Robolectric load night resources, so unselected rows must take the
     * dark-theme colours.
     */
    @Test
    @Config(qualifiers = "night")
    fun plansNotChosenReadLightOnTheDarkTheme() {
        val list = show()
        assertEquals(Color.parseColor("#D9FFFFFF"), list.row(0).text(R.id.pay_item_dateail).currentTextColor)
        assertEquals(Color.parseColor("#8CFFFFFF"), list.row(0).text(R.id.pay_item_poundage).currentTextColor)
    }
}
