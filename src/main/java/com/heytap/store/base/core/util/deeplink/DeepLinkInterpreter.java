package com.heytap.store.base.core.util.deeplink;

/** A shop link being opened. */
public class DeepLinkInterpreter {
    private final String url;

    public DeepLinkInterpreter(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
