// Stand-in for the tracker SDK's event upload (g8.TraceUtil.traceEvent(Map)): the same upload as g8.a.
package g8;

import java.util.Map;

public class TraceUtil {
    public static void traceEvent(Map<String, String> event) {
        a.a(event);
    }
}
