/*
 * Drives FloatingAdViewModel against StoreServer, with StubServer state cleared before each test.
 * Right after updateCloseTime, only the floating icon (id 1601) comes back and the bottom advert
 * stays null. Once 1601 is recorded as closed, a later request still answers, but its value is
 * null.
 */
package com.heytap.store.homemodule

import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.SpUtil
import com.heytap.store.homemodule.viewmodel.FloatingAdViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

/** The new user's floating icon, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FloatingAdViewModelTest {
    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
    }

    @Test
    fun rightAfterClosingOnlyTheFloatingIconIsAskedFor() {
        val vm = FloatingAdViewModel()
        vm.updateCloseTime()
        vm.getAdBottomData()
        StoreServer.idleUntil { vm.floatingAdData.value != null }
        val icon = vm.floatingAdData.value!!
        assertEquals(1601L, icon.id)
        assertNull(vm.bottomAdData.value)
    }

    @Test
    fun aClosedFloatingIconIsNotShownAgain() {
        val vm = FloatingAdViewModel()
        vm.recordClosedFloatingAd(1601)
        // Recording the closed id reaches SpUtil asynchronously. Waiting for the stored string
        // keeps the next request from running before the id is saved.
        StoreServer.idleUntil { SpUtil.getString("home_closed_floating_ad_ids_sp_key", "").isNotEmpty() }
        var answered = false
        // The observer flags any emission, including null. Reading the value alone could not tell
        // "not answered yet" from "answered with nothing".
        vm.floatingAdData.observeForever { answered = true }
        vm.getFloatingAdData()
        StoreServer.idleUntil { answered }
        assertTrue(answered)
        assertNull(vm.floatingAdData.value)
    }
}
