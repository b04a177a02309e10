// The member centre's endpoints of the captcha dialogs and the credits bridges: the captcha page and
// its check (a right answer gives a one-time token), and the member's points.
package stub.server

import org.json.JSONObject
import java.util.UUID

object MiscRoutes : StubServer.Routes {
    private fun ok(data: Any) = StubServer.json(JSONObject().put("code", 0).put("data", data).toString())

    override fun register(server: StubServer) {
        server.route("GET", "/api/captcha/v1/page") {
            ok(JSONObject().put("html", StubServer.data("captcha.html")).put("dialogType", 0))
        }
        server.route("POST", "/api/captcha/v1/check") { call ->
            if (call.field("answer") == "7") {
                ok(JSONObject().put("token", UUID.randomUUID().toString()))
            } else {
                StubServer.json("""{"code":1,"message":"wrong answer"}""")
            }
        }
        server.route("GET", "/api/credits/v1/sign-info") { call ->
            if (call.request.getHeader("token").isNullOrEmpty()) {
                StubServer.json("""{"code":401,"message":"not signed in"}""")
            } else {
                ok(JSONObject().put("credits", StubServer.state.getOrPut("credits") { 1280 })
                    .put("todaySigned", false).put("continuousDays", 3))
            }
        }
    }
}
