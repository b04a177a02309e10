/*
 * Checks the store's user service against a HostAccount that stands in for the host app's login.
 * setUp starts the server, registers the host and signs the proxy out, so each test begins signed
 * out. One test asks the service to log in; the other sends a request the stub server refuses and
 * waits for the host to be told its login is no longer valid.
 */
package com.heytap.store.usercenter

import com.heytap.store.HostAccount
import com.heytap.store.StoreServer
import com.heytap.store.base.facade.HTStoreFacade
import com.heytap.store.http.api.ServerApiService
import com.heytap.store.platform.htrouter.launcher.business.HTAliasRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StoreUserServiceTest {
    private val host = HostAccount()

    @Before
    fun setUp() {
        StoreServer.start()
        host.register()
        OStoreUserCenterProxy.getInstance().notifyLoginOut()
    }

    /**
     * Looks the service up through the alias router; the !! makes the test fail at once if none is
     * registered.
     */
    private fun userService() = HTAliasRouter.getInstance().getService(IStoreUserService::class.java)!!

    @Test
    fun aSignedOutUserAskedToLogInGetsTheHostsAccount() {
        var got: AccountInfo? = null
        userService().isLogin(true, object : LoginCallBack {
            override fun loginSuccess(account: AccountInfo) {
                got = account
            }
            override fun loginFailed() {}
        })
        // got is read right after isLogin returns with no idling, so loginSuccess must already
        // have run by then.
        assertEquals("1001", got!!.ssoid)
        assertEquals("token-1", got!!.token)
        // After that login, asking without a callback reports the user as signed in.
        assertTrue(userService().isLogin(false, null))
    }

    @Test
    fun aForbiddenAnswerStartsTheHostsLoginAgain() {
        // The result is thrown away; the lookup is made so the service is in place before the
        // refused request is sent.
        userService()
        StubServer.state["session.expired"] = true
        try {
            val code = HTStoreFacade.getInstance().networkProxy.getApiService(ServerApiService::class.java).getCartCount().execute().code()
            assertEquals(403, code)
        } finally {
            // The flag is removed in finally, so a failed assertion cannot leave the server
            // answering 403 to later requests.
            StubServer.state.remove("session.expired")
        }
        StoreServer.idleUntil { host.loginInvalidCalls > 0 }
        // Exactly one call is expected, so a single 403 must trigger the host's login once and
        // only once.
        assertEquals(1, host.loginInvalidCalls)
    }
}
