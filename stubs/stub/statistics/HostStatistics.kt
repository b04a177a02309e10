// Stand-in for the host's analytics service (not rebuilt), the shop's statistics channel of type 0:
// there is no analytics service on this host, so each event is kept in memory, newest last, and logged.
package stub.statistics

import android.util.Log
import com.heytap.store.platform.track.EventData
import com.heytap.store.platform.track.IStatistics

object HostStatistics : IStatistics {
    @JvmField
    val EVENTS = mutableListOf<Pair<String, Any?>>()

    @Synchronized
    override fun report(event: String, data: EventData<*>) {
        EVENTS += event to data.data
        Log.i("Statistics", "$event ${data.data}")
    }
}
