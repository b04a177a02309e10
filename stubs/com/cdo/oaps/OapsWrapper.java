// Stand-in for the app-market (OAPS) SDK's link wrapper: it writes the link's scheme, host and path
// into the map the launcher reads.
package com.cdo.oaps;

import java.util.Map;

public class OapsWrapper {
    protected final Map<String, Object> map;

    protected OapsWrapper(Map<String, Object> map) {
        this.map = map;
    }

    public static OapsWrapper wrapper(Map<String, Object> map) {
        return new OapsWrapper(map);
    }

    public OapsWrapper setScheme(String scheme) {
        map.put("scheme", scheme);
        return this;
    }

    public OapsWrapper setHost(String host) {
        map.put("host", host);
        return this;
    }

    public OapsWrapper setPath(String path) {
        map.put("path", path);
        return this;
    }
}
