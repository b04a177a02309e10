package com.heytap.store.base.core.util.deeplink.navigationcallback;

import com.heytap.store.base.core.util.deeplink.DeepLinkInterpreter;

/** Told how a shop link's navigation ended. */
public interface NavigationCallback {
    /** The link's page was opened. */
    void onArrival(DeepLinkInterpreter interpreter);

    /** No page could open the link. */
    void onUnArrival(DeepLinkInterpreter interpreter, String reason);

    /** An interceptor took the link over. */
    void onInterrupt(DeepLinkInterpreter interpreter);
}
