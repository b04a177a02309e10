// Stand-in for the shop's and the member centre's servers (not reachable here): one local HTTP
// server on loopback, routing by method and path, keeping state in memory and serving the content
// that the pages show from the data files in stubs/data. Each area registers its routes in its
// own *Routes object, listed in ROUTES; the app reaches the server through its host settings.
package stub.server

import com.squareup.wire.Message
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

object StubServer {

    /** The route sets; each registers its endpoints in [register]. */
    private val ROUTES = listOf<Routes>(
        StoreHomeRoutes, // before StoreRoutes: the nearby shops answer for the place asked
        StoreRoutes,
        StartRoutes,
        MiscRoutes,
        PagesRoutes,
        VipRoutes,
        WebRoutes,
        ProductRoutes,
        ComponentRoutes,
        TabsRoutes,
        CardsRoutes,
        HomeRoutes,
    )

    interface Routes {
        fun register(server: StubServer)
    }

    /** One request, with the path's {placeholders} by name. */
    class Call(val request: RecordedRequest, val params: Map<String, String>) {
        val path: String get() = request.requestUrl!!.encodedPath
        fun query(name: String): String? = request.requestUrl!!.queryParameter(name)
        val body: String by lazy { request.body.clone().readUtf8() }
        /** A form field or a query parameter. */
        fun field(name: String): String? = query(name) ?: body.split('&').map { it.split('=', limit = 2) }
            .firstOrNull { it[0] == name }?.getOrNull(1)?.let { java.net.URLDecoder.decode(it, "UTF-8") }
    }

    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Call) -> MockResponse)

    private val routes = mutableListOf<Route>()
    /** The running server, once [start]ed. */
    var server: MockWebServer? = null
        private set

    /** State kept between calls (a reservation, a closed bubble, a cart count...). */
    val state = ConcurrentHashMap<String, Any>()

    fun route(method: String, path: String, handler: (Call) -> MockResponse) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val pattern = Regex(path.split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) })
        routes += Route(method, pattern, names, handler)
    }

    fun json(text: String): MockResponse = MockResponse().setHeader("Content-Type", "application/json").setBody(text)

    fun pb(message: Message<*, *>): MockResponse =
        MockResponse().setHeader("Content-Type", "application/x-protobuf").setBody(Buffer().write(message.encode()))

    /** A data file of stubs/data, as text. */
    fun data(name: String): String =
        StubServer::class.java.getResourceAsStream("/stubdata/$name")!!.bufferedReader().use { it.readText() }

    /** Starts the server on loopback once and returns its base URL, ending in '/'. */
    @Synchronized
    fun start(): String {
        server?.let { return it.url("/").toString() }
        routes.clear()
        ROUTES.forEach { it.register(this) }
        val s = MockWebServer()
        s.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                for (r in routes) {
                    if (r.method != request.method) continue
                    val m = r.pattern.matchEntire(path) ?: continue
                    return r.handler(Call(request, r.names.zip(m.groupValues.drop(1)).toMap()))
                }
                return MockResponse().setResponseCode(404)
            }
        }
        s.start(InetAddress.getLoopbackAddress(), 0)
        server = s
        return s.url("/").toString()
    }
}
