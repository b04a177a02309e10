// Stand-in for the event-bus keys of an obfuscated package (j8) whose source is not here: the key
// names that the member pages post and observe on LiveEventBus.
package j8;

public class LiveEventKeys {
    /** A server link (LinkInfo) to open once the main page has a token. */
    public static final String LINK_INFO_EVENT = "link_info_event";
    /** The sign-in state changed (posts 101). */
    public static final String LOGIN_STATUS_CHANGED = "login_status_changed";
}
