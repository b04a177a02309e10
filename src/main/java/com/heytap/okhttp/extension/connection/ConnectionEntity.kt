/*
 * Holds one cloud-controlled connection setting as four raw fields, two of which are JSON strings.
 * ipConnectTimes() and specifyHosts() parse those strings into private derived state.
 * ipConnectTimes(mode) and inSpecifyHosts read only that derived state, so they give 0 or null
 * until the parsers have run; json2Entry runs both. equals and hashCode compare only the four raw
 * fields. toString writes JSON that json2Entry can read back.
 */
package com.heytap.okhttp.extension.connection

import androidx.annotation.Keep
import com.heytap.nearx.tangramconfig.anotation.FieldIndex
import org.json.JSONArray
import org.json.JSONObject

@Keep
data class ConnectionEntity(
    @FieldIndex(index = 1) var enable: Int = 0,//是否开启链接自定义
    @FieldIndex(index = 2) var protocol: String = "quic",// 优先链接协议
    @FieldIndex(index = 3) var specify_hosts: String = "",// 链接自定义域名
    @FieldIndex(index = 4) var ipconnect_times_json: String = ""// 链接最大竞速次数
) {
    /**
     * 各链接协议的最大竞速次数
     */
    class IpConnectTimes(val tcp_max: Int, val quic_max: Int, val muti_race_max: Int)

    /**
     *  [  {    "host": "a.example",    "protocol": "muti_race"  },
     *  {    "host": "b.example",    "protocol": "tcp"  },
     */
    class Host(val host: String, val protocol: String)


    /**
     * These derived fields are filled only by the parsing methods and take no part in equality.
     */
    private var ipConnectTimes: IpConnectTimes? = null
    private var specifyHosts = mutableListOf<Host>()


    /**
     * ipconnect_times_json is non-null, so parsing always runs. An empty string or a missing key
     * makes JSONObject or getInt throw, and the exception goes to the caller.
     */
    fun ipConnectTimes(): IpConnectTimes? {
        ipconnect_times_json?.let {
            val obj = JSONObject(ipconnect_times_json)
            val tcp_max = obj.getInt("tcp_max")
            val quic_max = obj.getInt("quic_max")
            val muti_race_max = obj.getInt("muti_race_max")
            ipConnectTimes = IpConnectTimes(tcp_max, quic_max, muti_race_max)
        }
        return ipConnectTimes
    }

    /**
     * Maps a mode string to its limit. For example, with tcp_max 3, mode "tcp" returns 3. An
     * unknown mode, a null mode or unparsed times return 0.
     */
    fun ipConnectTimes(connectMode: String?): Int {
        ipConnectTimes?.let {
            if (ConnectionConfig.TCP == connectMode)
                return it.tcp_max
            if (ConnectionConfig.QUIC == connectMode)
                return it.quic_max
            if (ConnectionConfig.MUTI_RACE == connectMode)
                return it.muti_race_max
        }
        return 0
    }

    /**
     * Two entities with the same raw fields are equal even if only one has parsed its hosts and
     * times.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectionEntity) return false
        if (enable != other.enable) return false
        if (protocol != other.protocol) return false
        if (specify_hosts != other.specify_hosts) return false
        if (ipconnect_times_json != other.ipconnect_times_json) return false
        return true
    }

    override fun hashCode(): Int {
        var result = enable.hashCode()
        result = 31 * result + protocol.hashCode()
        result = 31 * result + specify_hosts.hashCode()
        result = 31 * result + ipconnect_times_json.hashCode()
        return result
    }

    /**
     * When a host is listed more than once, the first parsed entry wins.
     */
    fun inSpecifyHosts(host: String): Host? {
        val hitItems = specifyHosts.filter {
            it.host == host
        }
        return if (hitItems.isEmpty()) null else hitItems[0]
    }

    /**
     * Entries are appended to the existing list, not swapped in. Each array element needs both
     * "host" and "protocol", or getString throws.
     */
    fun specifyHosts(): MutableList<Host> {
        // [  {    "host": "a.example",    "protocol": "muti_race"  },  {    "host": "b.example",    "protocol": "tcp"  },  {    "host": "c.example",    "protocol": "quic"  }]
        specify_hosts?.let { specify_hosts_input ->
            val jsonAddressList = JSONArray(specify_hosts_input)
            for (i in 0 until jsonAddressList.length()) {
                val addressItem = jsonAddressList.getJSONObject(i)
                val host = addressItem.getString("host")
                val protocol = addressItem.getString("protocol")
                val item = Host(host, protocol)
                specifyHosts.add(item)
            }
        }
        return specifyHosts
    }

    override fun toString(): String {
        val obj = JSONObject()
        // enable is stored as a string; json2Entry reads it back with getInt, which org.json
        // converts from a numeric string.
        obj.accumulate("enable", enable.toString())
        obj.accumulate("protocol", protocol)
        obj.accumulate("specify_hosts", specify_hosts)
        obj.accumulate("ipconnect_times_json", ipconnect_times_json)
        return obj.toString()
    }

    companion object {
        @JvmStatic
        fun json2Entry(json: JSONObject): ConnectionEntity {
            val entity = ConnectionEntity()
            entity.enable = json.getInt("enable")
            entity.protocol = json.getString("protocol")
            entity.specify_hosts = json.getString("specify_hosts")
            entity.ipconnect_times_json = json.getString("ipconnect_times_json")
            entity.ipConnectTimes()
            entity.specifyHosts()
            return entity
        }
    }
}
