/*
 * Checks how ConnectionConfig answers from a ConnectionEntity saved through SpUtil and read by a
 * registered ConnectionConfigLogic, and that the entities read back what their toString writes.
 */
package com.heytap.okhttp.extension

import com.heytap.common.util.SpUtil
import com.heytap.nearx.taphttp.core.HeyCenter
import com.heytap.okhttp.extension.connection.ConnectionConfig
import com.heytap.okhttp.extension.connection.ConnectionConfigLogic
import com.heytap.okhttp.extension.connection.ConnectionEntity
import com.heytap.okhttp.extension.weaknetdetect.cloudconfig.AppRunningDetectEntity
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CloudConfigTest {

    private val hosts = """[{"host":"a.example","protocol":"tcp"},{"host":"b.example","protocol":""}]"""
    private val times = """{"tcp_max":2,"quic_max":1,"muti_race_max":3}"""

    @Test
    fun storedConnectionConfigChoosesEachHostsProtocolAndRaceTimes() {
        val context = RuntimeEnvironment.getApplication()
        val config = HeyConfig(context)
        // Before anything is saved or registered, the protocol lookup gives NONE.
        assertEquals(ConnectionConfig.NONE, ConnectionConfig.protocol("a.example", config))

        val stored = ConnectionEntity(1, "quic", hosts, times).toString()
        SpUtil.save(context, "connectionConfig", "connectionConfig", stored)
        // The logic is registered only after the entity is saved; the lookups below answer from
        // that saved entity.
        HeyCenter.addService(ConnectionConfigLogic::class.java, ConnectionConfigLogic())

        assertEquals("tcp", ConnectionConfig.protocol("a.example", config))
        assertEquals("quic", ConnectionConfig.protocol("b.example", config))
        // Host a keeps its own tcp, while b's empty protocol and the unlisted c both take the
        // entity's quic.
        assertEquals("quic", ConnectionConfig.protocol("c.example", config))
        assertEquals(1, ConnectionConfig.ipConnectTimes(ConnectionConfig.QUIC, config))
        assertEquals(3, ConnectionConfig.ipConnectTimes(ConnectionConfig.MUTI_RACE, config))
        // QUIC and MUTI_RACE map to quic_max 1 and muti_race_max 3; an unknown type gives 0, and a
        // null config gives NONE.
        assertEquals(0, ConnectionConfig.ipConnectTimes("other", config))
        assertEquals(ConnectionConfig.NONE, ConnectionConfig.protocol("a.example", null))
    }

    @Test
    fun entitiesReadBackWhatTheyWriteAndRefuseMissingKeys() {
        val off = ConnectionEntity.json2Entry(JSONObject(ConnectionEntity(0, "tcp", "[]", times).toString()))
        assertEquals(ConnectionEntity(0, "tcp", "[]", times), off)

        val running = AppRunningDetectEntity(rttWeights = "0.5", lossRateWeights = "0.5")
        assertEquals(running, AppRunningDetectEntity.json2Entry(JSONObject(running.toString())))
        try {
            // A JSON object holding only enable lacks the other keys, so json2Entry must throw
            // JSONException; the AssertionError fires only if it returns.
            AppRunningDetectEntity.json2Entry(JSONObject("""{"enable":"1"}"""))
            throw AssertionError("a missing key must throw")
        } catch (expected: JSONException) {
        }
    }
}
