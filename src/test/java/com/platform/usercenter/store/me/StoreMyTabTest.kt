package com.platform.usercenter.store.me

import androidx.lifecycle.LiveData
import com.heytap.store.StoreServer
import com.platform.usercenter.store.me.viewmodel.StoreMyViewModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreMyTabTest {

    @Before
    fun setUp() = StoreServer.start()

    private fun <T> LiveData<T>.await(): T {
        var value: T? = null
        observeForever { value = it }
        StoreServer.idleUntil { value != null }
        return value!!
    }

    @Test
    fun theMyTabLoadsItsFloorsMemberLevelAndAssetsFromTheShop() {
        StubServer.state["cart.count"] = 5
        val viewModel = StoreMyViewModel()

        viewModel.getFloorInfo("027200")
        assertEquals(listOf("常用工具", "为你推荐"), viewModel.lanternData.await().map { it.headerInfo.title })
        viewModel.getFloorInfo("027201")
        assertEquals(4, viewModel.equityData.await().size)
        viewModel.getMemberDetail()
        assertEquals(2, viewModel.memberInfo.await().levelOrder)
        viewModel.getUserExtra()
        val assets = viewModel.userInfo.await().assetList.associate { it.code to it.num }
        assertEquals(3.0, assets["coupon"]!!, 0.0)
        assertEquals(5.0, assets["goodsCar"]!!, 0.0)
    }
}
