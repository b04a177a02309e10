/*
 * Holds one shared instance whose network module is built once from the HTTPS base URL, so every
 * caller of getNetworkModule gets the same module.
 */
package com.platform.usercenter.vip.net;

import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.net.McNetworkManager;
import com.platform.usercenter.support.network.UCURLProvider;

public final class VipNetworkManager {

    /**
     * The nested holder delays creating the instance until getInstance first reads it, and class
     * initialization runs that creation exactly once.
     */
    private static class SingletonFactory {
        private static VipNetworkManager singletonInstance = new VipNetworkManager();
    }

    private McNetworkModule mNetworkModule = McNetworkManager.getNetworkBuilder(UCURLProvider.getUCHTTPSURL()).build();

    public static VipNetworkManager getInstance() {
        return VipNetworkManager.SingletonFactory.singletonInstance;
    }

    public McNetworkModule getNetworkModule() {
        return mNetworkModule;
    }
}
