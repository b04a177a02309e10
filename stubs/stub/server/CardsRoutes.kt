// The endpoints that the home feed's cards call themselves: booking a live show (the live card's book
// button, after login). A booked show stays booked: booking it again is refused.
package stub.server

import org.json.JSONObject

object CardsRoutes : StubServer.Routes {

    @Suppress("UNCHECKED_CAST")
    private val booked: MutableSet<String>
        get() = StubServer.state.getOrPut("cards.live.booked") { java.util.Collections.synchronizedSet(mutableSetOf<String>()) } as MutableSet<String>

    override fun register(server: StubServer) {
        server.route("POST", "/live/app/lives/subscribeV1") { call ->
            val streamId = call.field("steamId")
            val data = JSONObject()
            when {
                streamId.isNullOrEmpty() -> data.put("isSubscribe", false).put("message", "No such live show")
                !booked.add(streamId) -> data.put("isSubscribe", false).put("message", "Already booked")
                else -> data.put("isSubscribe", true).put("subscribeSuccessText", "Booked, we will remind you")
            }
            StubServer.json(JSONObject().put("code", 200).put("data", data).toString())
        }
    }
}
