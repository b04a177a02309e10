package com.heytap.store.splash

import android.app.Activity
import android.view.View
import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.homemodule.HomeRootFragment
import com.heytap.store.splash.ui.OStoreSdkHomeActivity
import com.heytap.store.splash.ui.StoreHomeFragment
import com.heytap.store.splash.view.OStoreSdkActionBarView
import com.oneplus.member.R
import com.platform.usercenter.diff.china.AppDiffProviderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The member app opens the shop's home; the home shows its action bar with the server's entry icon. */
@RunWith(RobolectricTestRunner::class)
class OStoreSdkHomeActivityTest {
    @Before
    fun setUp() {
        StoreServer.start()
        StubServer.state.clear()
    }

    @Test
    fun theMemberAppOpensTheShopHomeByItsLink() {
        val member = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppDiffProviderImpl().jump2HeytapStore(member, "oppostore://www.shop.example/sdkHomecomponent/SDKHomeActivity", null)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val resolved = RuntimeEnvironment.getApplication().packageManager.resolveActivity(started, 0)!!
        assertEquals(OStoreSdkHomeActivity::class.java.name, resolved.activityInfo.name)
    }

    @Test
    fun theHomeShowsItsActionBarAndGoesBack() {
        HostAccount().apply { signedIn = true }.register()
        val activity = Robolectric.buildActivity(OStoreSdkHomeActivity::class.java).setup().get()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fl_heytap_sdk_home) is StoreHomeFragment)
        val bar = activity.findViewById<OStoreSdkActionBarView>(R.id.heytap_store_home_tool_bar)
        assertEquals(View.VISIBLE, bar.visibility)

        // the entry icon (advert 210011) leads to the cart, so it shows
        StoreServer.idleUntil { bar.dataBinding.ivMessageView.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, bar.dataBinding.ivMessageView.visibility)

        // opened as a page of its own, the home has a back arrow that closes it
        assertEquals(View.VISIBLE, bar.dataBinding.ivBack.visibility)
        bar.dataBinding.ivBack.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHomeShowsTheShopHomeRootThroughItsServiceWithTheMainFeedAlone() {
        val activity = Robolectric.buildActivity(OStoreSdkHomeActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.findFragmentById(R.id.fl_heytap_sdk_home) as StoreHomeFragment
        val root = home.childFragmentManager.findFragmentById(R.id.heytap_store_home_container) as HomeRootFragment
        StoreServer.idleUntil { root.pagerAdapter?.count == 1 }
        // as the member app's SDK the home shows its main feed (210001) only: no tab strip and no top bar of its own
        assertEquals("210001", root.pagerAdapter!!.getTabBeanAtIdx(0)!!.nativePageId)
        assertEquals(View.INVISIBLE, root.binding!!.rootTabLayout.visibility)
        assertEquals(View.GONE, root.binding!!.rootTopBarLayout.visibility)
    }
}
