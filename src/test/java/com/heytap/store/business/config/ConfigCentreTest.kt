package com.heytap.store.business.config

import com.heytap.store.StoreServer
import com.heytap.store.business.configservice.IChannelConfigService
import com.heytap.store.business.configservice.IConfigService
import com.heytap.store.http.StoreHttpClient
import com.heytap.store.business.configservice.LocalConfigDbService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigCentreTest {

    @Before
    fun setUp() = StoreServer.start()

    @Test
    fun aRequestedConfigAnswersWithTheServersValueAndIsSavedLocally() {
        val service = HTAliasRouter.getInstance().getService(IConfigService::class.java)!!
        val saved = mutableMapOf<String, String>()
        service.registerLocalDbService(object : LocalConfigDbService {
            override fun getLocalConfig(tabName: String): Observable<String> = Observable.error(NoSuchElementException(tabName))
            override fun onSaveToDb(tabText: String, config: String) {
                saved[tabText] = config
            }
        })
        val viewModel = service.getConfigViewModel()

        viewModel.requestConfig("home_config")
        StoreServer.idleUntil { saved.isNotEmpty() }

        assertEquals("为你推荐", viewModel.configLiveData.value!!["HOME_RECOMMEND_TITLE_BOTTOM_TEXT"])
        assertEquals("为你推荐", service.getStringConfig("home_config", "HOME_RECOMMEND_TITLE_BOTTOM_TEXT", "热门推荐"))
        assertTrue(saved["home_config"]!!.contains("configValueByKeyDTOList"))
        assertEquals("热门推荐", service.getStringConfig("home_config", "NO_SUCH_KEY", "热门推荐"))
    }

    @Test
    fun eachNetworkBuilderGetsItsOwnConfigServiceAndCache() {
        val channels = HTAliasRouter.getInstance().getService(IChannelConfigService::class.java)!!
        val builder = StoreHttpClient.createClient().newBuilder()
        val service = channels.getChannelConfigByNetBuilder(builder)
        assertSame(service, channels.getChannelConfigByNetBuilder(builder))

        val viewModel = service.getConfigViewModel()
        viewModel.requestConfig("common_config")
        StoreServer.idleUntil { viewModel.configLiveData.value != null }
        assertEquals(",为你推荐,猜你喜欢,", service.getStringConfig("common_config", "COMMON_RECOMMEND_TITLE_LIST", ""))

        val other = channels.getChannelConfigByNetBuilder(StoreHttpClient.createClient().newBuilder())
        assertNotSame(service, other)
        assertEquals("", other.getStringConfig("common_config", "COMMON_RECOMMEND_TITLE_LIST", ""))
    }
}
