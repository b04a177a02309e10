/*
 * Checks the config service end to end on Robolectric against StoreServer. After the shop is set
 * up through AppDiffProviderImpl, a requested config group is stored in ConfigKvProxy under a key
 * that adds a "store_" prefix to the group name. Values are then read back through
 * getStringConfig, which returns the given default for an absent key. When a later view model
 * requests the same group after the in-memory map is cleared, its live data emits twice: first
 * from the stored copy, then from the server. The second test checks that IChannelConfigService
 * hands out one config service per network builder, so a value fetched through one builder is not
 * seen through another.
 */
package com.heytap.store.business.config

import android.app.Activity
import com.heytap.store.StoreServer
import com.heytap.store.business.config.viewmodel.LocalConfigHandler
import com.heytap.store.business.configservice.IChannelConfigService
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.http.StoreHttpClient
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import com.platform.usercenter.configcenter.ConfigKvProxy
import com.platform.usercenter.diff.china.AppDiffProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigCentreTest {

    /**
     * Runs before each test so that every request the test makes has a server to answer it.
     */
    @Before
    fun setUp() = StoreServer.start()

    @Test
    fun afterConsentTheShopsConfigAnswerIsKeptAndReadBackFromTheLocalCopy() {
        // once the user consented, the member app sets the shop up (UCActivityLifeCycleCallback -> jump2HeytapStore)
        AppDiffProviderImpl().jump2HeytapStore(Robolectric.buildActivity(Activity::class.java).setup().get(), "", null)
        val service = HTAliasRouter.getInstance().getService(IConfigService::class.java)!!
        service.getConfigViewModel().requestConfig("home_config")
        // The wait polls the stored copy rather than the live data, because the checks below also
        // read that copy.
        StoreServer.idleUntil { ConfigKvProxy.getInstance().getString("store_home_config").value != null }

        assertEquals("为你推荐", service.getStringConfig("home_config", "HOME_RECOMMEND_TITLE_BOTTOM_TEXT", "热门推荐"))
        assertTrue(ConfigKvProxy.getInstance().getString("store_home_config").value!!.contains("configValueByKeyDTOList"))
        // A key missing from the fetched group returns the default that was passed in.
        assertEquals("热门推荐", service.getStringConfig("home_config", "NO_SUCH_KEY", "热门推荐"))

        // a later start has no values in memory: the kept copy answers first, then the server
        LocalConfigHandler.getMap().clear()
        val later = service.getConfigViewModel()
        val answers = mutableListOf<String?>()
        later.configLiveData.observeForever { answers += it?.get("HOME_RECOMMEND_TITLE_BOTTOM_TEXT") }
        later.requestConfig("home_config")
        // The wait stops at two emissions, so the check sees the stored answer and then the
        // server's answer, in that order.
        StoreServer.idleUntil { answers.size == 2 }
        assertEquals(listOf("为你推荐", "为你推荐"), answers)
    }

    @Test
    fun eachNetworkBuilderGetsItsOwnConfigServiceAndCache() {
        val channels = HTAliasRouter.getInstance().getService(IChannelConfigService::class.java)!!
        val builder = StoreHttpClient.createClient().newBuilder()
        val service = channels.getChannelConfigByNetBuilder(builder)
        // The check is identity, not equality: asking again with the same builder instance returns
        // the very same service.
        assertSame(service, channels.getChannelConfigByNetBuilder(builder))

        val viewModel = service.getConfigViewModel()
        viewModel.requestConfig("common_config")
        StoreServer.idleUntil { viewModel.configLiveData.value != null }
        assertEquals(",为你推荐,猜你喜欢,", service.getStringConfig("common_config", "COMMON_RECOMMEND_TITLE_LIST", ""))

        val other = channels.getChannelConfigByNetBuilder(StoreHttpClient.createClient().newBuilder())
        assertNotSame(service, other)
        // The service for a fresh builder has fetched nothing, so it returns the empty default
        // even though the first service holds the value.
        assertEquals("", other.getStringConfig("common_config", "COMMON_RECOMMEND_TITLE_LIST", ""))
    }
}
