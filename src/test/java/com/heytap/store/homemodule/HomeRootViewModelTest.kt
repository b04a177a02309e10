package com.heytap.store.homemodule

import com.heytap.store.StoreServer
import com.heytap.store.base.core.util.app.AppConfig
import com.heytap.store.homemodule.viewmodel.HomeRootViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J21: the home root's tabs, toolbar icon and gray config, from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeRootViewModelTest {
    private val vm = HomeRootViewModel()

    @Before
    fun setUp() = StoreServer.start()

    @After
    fun tearDown() {
        AppConfig.getInstance().sdkEnv = true
    }

    @Test
    fun theSdkHomeShowsItsMainTabOnly() {
        vm.getTabItems()
        assertEquals(listOf("210001"), vm.tabs.value!!.map { it.nativePageId })
    }

    @Test
    fun theAppHomeShowsTheServersTabs() {
        AppConfig.getInstance().sdkEnv = false
        vm.getTabItems()
        StoreServer.idleUntil { vm.tabs.value != null }
        val tabs = vm.tabs.value!!
        assertEquals(listOf("Home", "Phones", "Events"), tabs.map { it.name })
        assertEquals(listOf(1, 1, 2), tabs.map { it.contentType })
    }

    @Test
    fun theToolbarIconAndGrayConfigCome() {
        vm.getAdIcon()
        vm.getGrayConfig()
        StoreServer.idleUntil { vm.icon.value != null && vm.colorConfigLiveData.value != null }
        assertEquals(821, vm.icon.value!!.modelCode)
        assertEquals(0, vm.colorConfigLiveData.value!!.color)
    }
}
