/*
 * Lazily builds one shared McNetworkModule for statistics reporting, with a SeerHostInterceptImpl
 * installed as its first interceptor. Callers reach it through
 * getInstance().provideNetworkModule().
 */
package com.platform.usercenter.statistic.monitor;

import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.mctools.env.EnvConstantManager;

public final class NetWorkModuleProvider {

    /**
     * Recomputes the same environment-based choice as the constructor on every call. Any ENV()
     * other than 0 gives the test repair URL, and 0 gives the release one.
     */
    public String baseUrl(){
        if(EnvConstantManager.getInstance().ENV() != 0){
            return StatisticsConstants.getUcReportRepairTest();
        }else{
            return StatisticsConstants.getUcReleaseServerRepair();
        }
    }

    private final McNetworkModule networkModule;

    private NetWorkModuleProvider() {
        String baseUrl = "";
        if(EnvConstantManager.getInstance().ENV() != 0){
            baseUrl = StatisticsConstants.getUcReportRepairTest();
        }else{
            baseUrl = StatisticsConstants.getUcReleaseServerRepair();
        }
        networkModule = new McNetworkModule.Builder(baseUrl)
                .setFirstInterceptors(new SeerHostInterceptImpl())
                .build();
    }

    public static NetWorkModuleProvider getInstance() {
        return NetWorkModuleProvider.Holder.INSTANCE;
    }

    public McNetworkModule provideNetworkModule() {
        return networkModule;
    }

    private static class Holder {
        /**
         * The holder class is initialised on the first getInstance() call. The constructor
         * therefore runs once, on first use, and JVM class initialisation serialises concurrent
         * first calls.
         */
        private static final NetWorkModuleProvider INSTANCE = new NetWorkModuleProvider();
    }
}
