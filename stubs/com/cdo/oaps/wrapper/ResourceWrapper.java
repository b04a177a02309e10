// Stand-in for the app-market (OAPS) SDK's resource wrapper: it writes an app's detail-page
// parameters into the link map.
package com.cdo.oaps.wrapper;

import com.cdo.oaps.OapsWrapper;

import java.util.Map;

public class ResourceWrapper extends OapsWrapper {
    private ResourceWrapper(Map<String, Object> map) {
        super(map);
    }

    public static ResourceWrapper wrapper(Map<String, Object> map) {
        return new ResourceWrapper(map);
    }

    public ResourceWrapper setEnterId(String id) {
        map.put("enterId", id);
        return this;
    }

    public ResourceWrapper setPkgName(String pkg) {
        map.put("pkg", pkg);
        return this;
    }

    public ResourceWrapper setAutoDown(boolean autoDown) {
        map.put("autoDown", autoDown ? "1" : "0");
        return this;
    }

    public ResourceWrapper setGoBack(String goBack) {
        map.put("goback", goBack);
        return this;
    }
}
