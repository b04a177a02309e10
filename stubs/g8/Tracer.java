// Stand-in for the tracker SDK's event upload (g8.Tracer.track(Map)): the same upload as g8.a.
package g8;

import java.util.Map;

public class Tracer {
    public static void track(Map<String, String> event) {
        a.a(event);
    }
}
