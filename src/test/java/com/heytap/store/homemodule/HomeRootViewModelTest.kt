/*
 * Checks that HomeRootViewModel fills in the toolbar icon (model 821) and a gray config whose
 * color is 0.
 */
package com.heytap.store.homemodule

import com.heytap.store.StoreServer
import com.heytap.store.homemodule.viewmodel.HomeRootViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home root's toolbar icon and gray config from the server stand-in (its tabs: HomeRootFragmentTest). */
@RunWith(RobolectricTestRunner::class)
class HomeRootViewModelTest {
    private val vm = HomeRootViewModel()

    @Before
    fun setUp() = StoreServer.start()

    @Test
    fun theToolbarIconAndGrayConfigCome() {
        vm.getAdIcon()
        vm.getGrayConfig()
        // Both requests are sent before a single wait that needs both answers.
        StoreServer.idleUntil { vm.icon.value != null && vm.colorConfigLiveData.value != null }
        assertEquals(821, vm.icon.value!!.modelCode)
        assertEquals(0, vm.colorConfigLiveData.value!!.color)
    }
}
