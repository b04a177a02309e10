package com.heytap.store.business.component

import com.heytap.store.business.component.entity.ProductLatticeDetail
import com.heytap.store.business.component.entity.ProductLatticeEntity
import com.heytap.store.business.component.utils.handleProductGrid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The grouping of lattice products on a phone: one big card and its small ones, in order. */
@RunWith(RobolectricTestRunner::class)
class ProductLatticeDataTest {
    private fun detail(id: Long, group: Int, grid: Int) = ProductLatticeDetail().apply { this.id = id; groupId = group; gridType = grid }

    @Test
    fun aOnePlusThreeGroupBecomesABigCardAndOneCardHoldingThreeAndOtherGroupsStayFlat() {
        val data = ProductLatticeEntity().apply {
            details = listOf(detail(1, 7, 1), detail(2, 7, 1), detail(3, 7, 1), detail(4, 7, 1), detail(5, 8, 0), detail(6, 8, 0), detail(9, 9, 2), detail(10, 9, 2))
        }
        val out = handleProductGrid(data, RuntimeEnvironment.getApplication())!!.details!!

        assertEquals(listOf(1L, 2L, 5L, 6L), out.map { it.id })
        assertEquals(listOf(3, 1, 0, 0), out.map { it.cardType })
        assertEquals(listOf(2L, 3L, 4L), out[1].extendObj!!.map { it.id })
        assertEquals(listOf(1, 2, 3), out[1].extendObj!!.map { it.position })
        // positions run on across groups; the one-plus-two group with only two products is dropped
        assertEquals(listOf(0, 4, 5), listOf(out[0], out[2], out[3]).map { it.position })
    }
}
