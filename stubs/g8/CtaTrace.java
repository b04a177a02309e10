// Stand-in for the tracker SDK's consent-event upload (g8.CtaTrace.trace(Map)): the same upload as g8.a.
package g8;

import java.util.Map;

public class CtaTrace {
    public static void trace(Map<String, String> event) {
        a.a(event);
    }
}
