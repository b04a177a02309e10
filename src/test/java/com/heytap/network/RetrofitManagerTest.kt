/*
 * Runs RetrofitManager against a MockWebServer. setUp starts the server, shortens the retry delays
 * to two of 10 ms and initialises the manager with the server's base URL and a ResponseAdapter
 * that records every value passed to checkLogin. The tests cover decoding chosen per method by
 * ResponseFormat, retries counted by the delays, no retry on HTTP errors or when retries are OFF,
 * and the error thrown before init.
 */
package com.heytap.network

import com.heytap.network.converter.RetryConfig
import com.heytap.network.http.ResponseFormat
import io.reactivex.Observable
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import java.io.IOException
import java.util.concurrent.TimeUnit

class RetrofitManagerTest {

    data class Cart(val code: Int, val count: Int)

    interface Api {
        @GET("/cart")
        @ResponseFormat("json")
        fun cart(): Observable<Cart>

        @GET("/name")
        @ResponseFormat("pb")
        fun name(): Observable<TestMessage>
    }

    private val server = MockWebServer()
    private val checked = mutableListOf<Any?>()

    @Before
    fun setUp() {
        server.start()
        // RetryConfig.retryDelays is a global setting; tearDown sets it back to 500,1000,1500 so
        // the short delays and the OFF value don't carry into other tests.
        RetryConfig.retryDelays = "10,10"
        RetrofitManager.init(server.url("/").toString(), responseAdapter = object : ResponseAdapter {
            override fun checkResponse(dataInfo: Any?, response: Response) {}
            override fun checkLogin(dataInfo: Any?) { checked.add(dataInfo) }
            override fun isNeedToLogin() = false
        })
    }

    @After
    fun tearDown() {
        RetryConfig.retryDelays = "500,1000,1500"
        server.shutdown()
    }

    private fun api() = RetrofitManager.getApiService(Api::class.java)

    @Test
    fun decodesJsonAndProtobufAsTheMethodSaysAndChecksLogin() {
        server.enqueue(MockResponse().setBody("""{"code":200,"count":3}"""))
        server.enqueue(MockResponse().setBody(Buffer().write(TestMessage.ADAPTER.encode(TestMessage("phone")))))

        assertEquals(Cart(200, 3), api().cart().blockingFirst())
        assertEquals("phone", api().name().blockingFirst().name)
        // One checkLogin call per decoded response, JSON and protobuf alike, gives 2.
        assertEquals(2, checked.size)
    }

    @Test
    fun retriesNetworkFailuresAsManyTimesAsDelaysAreConfigured() {
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(MockResponse().setBody("""{"code":200,"count":1}"""))
        assertEquals(1, api().cart().blockingFirst().count)
        // One dropped connection followed by the retried success makes 2 requests.
        assertEquals(2, server.requestCount)

        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        try {
            api().cart().blockingFirst()
            fail("three failures with two delays must fail")
        } catch (e: RuntimeException) {
            // Two delays allow one try plus two retries, so all three drops are used: the 2
            // earlier requests plus 3 give 5.
            assertEquals(5, server.requestCount)
        }
    }

    @Test
    fun aCallerGetsTheNetworkErrorItselfOnceRetriesRunOutAndTheDefaultClientWaitsTenSeconds() {
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }
        // The caller gets the IOException itself; with 10 ms delays the three attempts end well
        // inside the 5-second wait.
        api().cart().test().awaitDone(5, TimeUnit.SECONDS).assertError(IOException::class.java)
        assertEquals(10_000, createDefaultClient().readTimeoutMillis)
        assertEquals(10_000, createDefaultClient().writeTimeoutMillis)
    }

    @Test
    fun doesNotRetryWhenRetriesAreOffOrTheServerAnswersAnError() {
        server.enqueue(MockResponse().setResponseCode(500))
        try {
            api().cart().blockingFirst()
            fail("an HTTP error must reach the caller")
        } catch (e: RuntimeException) {
            // A 500 answer reaches the caller after a single request.
            assertEquals(1, server.requestCount)
        }
        RetryConfig.retryDelays = "OFF"
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        server.enqueue(MockResponse().setBody("""{"code":200,"count":1}"""))
        try {
            RetrofitManager.getApiService(Api::class.java, server.url("/off/").toString()).cart().blockingFirst()
            fail("no retry when retries are off")
        } catch (e: RuntimeException) {
            // With retries OFF the dropped connection fails at once: 1 request for the 500 plus
            // this 1 gives 2, and the queued success is never fetched.
            assertEquals(2, server.requestCount)
        }
    }

    @Test
    fun throwsBeforeInit() {
        val field = RetrofitManager::class.java.getDeclaredField("okHttpClient").apply { isAccessible = true }
        val client = field.get(RetrofitManager)
        // Nulling the private okHttpClient through reflection puts the manager back in its
        // pre-init state; finally restores the client so later tests keep a working one.
        field.set(RetrofitManager, null)
        try {
            RetrofitManager.getApiService(Api::class.java, "http://localhost:1/not-built-yet/")
            fail("getApiService must throw before init")
        } catch (e: IllegalArgumentException) {
            assertTrue(e.message!!.contains("init"))
        } finally {
            field.set(RetrofitManager, client)
        }
    }
}
