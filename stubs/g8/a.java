// Stand-in for the maker's tracker SDK upload call (obfuscated g8.a.a(Map)): there is no tracking
// service on this host, so each event is kept in memory, newest last, and logged.
package g8;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a {
    public static final List<Map<String, String>> EVENTS = new ArrayList<>();

    public static synchronized void a(Map<String, String> event) {
        EVENTS.add(new HashMap<>(event));
        Log.i("Tracker", event.toString());
    }
}
