/*
 * Checks that PleaseStayViewModel offers its pop-up only until it has been seen. A first fetch for
 * the detail page returns items indexed 0 and 1 and asks for the dialog. addPleaseStay() then
 * records the view on StubServer, and a fresh view model declines to show the dialog.
 */
package com.heytap.store.base.core.vm

import com.heytap.store.StoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PleaseStayViewModelTest {

    @Before
    fun setUp() {
        StoreServer.start()
        // Removing the pleaseStay key makes each test start as a user who has not yet seen the
        // pop-up.
        StubServer.state.remove("pleaseStay")
    }

    @Test
    fun thePleaseStayPopUpShowsOnceUntilTheUserHasSeenIt() {
        val viewModel = PleaseStayViewModel().apply { pleaseStay = "detail" }
        viewModel.getData()
        StoreServer.idleUntil { viewModel.requestPleaseStayInfo.value != null }
        assertTrue(viewModel.isShowDialog())
        assertEquals(listOf(0, 1), viewModel.requestPleaseStayInfo.value!!.productDetailss!!.map { it.index })

        viewModel.addPleaseStay()
        // Waits for the server to store the record, since the second fetch has to observe it.
        StoreServer.idleUntil { StubServer.state["pleaseStay"] != null }
        val again = PleaseStayViewModel().apply { pleaseStay = "detail" }
        again.getData()
        StoreServer.idleUntil { again.requestPleaseStayInfo.value != null }
        assertFalse(again.isShowDialog())
    }
}
