/*
 * Serves as a base repository that, at construction, takes a VIP API service from the shared
 * network module and the VIP database instance. It exposes an update call wrapped as a network
 * resource. Subclasses reach the service and the database through the protected fields.
 */
package com.platform.usercenter.vip.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.mcbasic.mvvm.ApiResponse;
import com.platform.usercenter.mcbasic.mvvm.CoreResponse;
import com.platform.usercenter.mcbasic.mvvm.NetworkResource;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.vip.db.VipDatabase;
import com.platform.usercenter.vip.net.VipNetworkManager;
import com.platform.usercenter.vip.net.params.UpdateRequestData;
import com.platform.usercenter.vip.repository.api.VipApiService;

public class ApiDataRepository {

    protected VipApiService vipApiService;
    protected VipDatabase vipDatabase;

    /**
     * Both provide methods are called from the constructor, so an override in a subclass runs
     * before that subclass's own field initializers. If the network module is missing,
     * provideService throws and construction fails.
     */
    public ApiDataRepository() {
        vipApiService = provideService(VipApiService.class);
        vipDatabase = provideDatabase(McBaseApp.getContext());
    }

    /**
     * Extends RuntimeException, so the constructor and provideService need no throws clause.
     */
    static class NetModuleInitException extends RuntimeException {
        public NetModuleInitException() {
        }

        public NetModuleInitException(String message) {
            super(message);
        }
    }

    public <T> T provideService(java.lang.Class<T> cls) {
        McNetworkModule networkModule = VipNetworkManager.getInstance().getNetworkModule();
        // A null module fails fast with a descriptive message instead of a NullPointerException on
        // the next call.
        if (networkModule == null) {
            throw new NetModuleInitException("VIP NetworkModule init fail");
        }
        return networkModule.provideNormalRetrofit().c(cls);
    }

    /**
     * NetworkResource drives the returned LiveData. createCall converts updateData with JsonUtil
     * into the request's content field, then hands the request to the service's update endpoint.
     */
    public LiveData<Resource<CoreResponse<Boolean>>> update(String updateData) {
        return new NetworkResource<CoreResponse<Boolean>>() {
            @NonNull
            @Override
            protected LiveData<ApiResponse<CoreResponse<Boolean>>> createCall() {
                UpdateRequestData requestData = new UpdateRequestData();
                requestData.content = JsonUtil.toJson(updateData);
                return vipApiService.update(requestData);
            }

        }.asLiveData();
    }


    public VipDatabase provideDatabase(Context applicationContext) {
        return VipDatabase.getInstance(applicationContext);
    }

}
