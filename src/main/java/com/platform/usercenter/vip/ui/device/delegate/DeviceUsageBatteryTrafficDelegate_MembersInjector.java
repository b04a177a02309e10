package com.platform.usercenter.vip.ui.device.delegate;

import androidx.lifecycle.ViewModelProvider;

import ja.a;

/**
 * Writes mFactory into a delegate instance.
 */
public final class DeviceUsageBatteryTrafficDelegate_MembersInjector<T> implements a<DeviceUsageBatteryTrafficDelegate<T>> {
    
    private final db.a<ViewModelProvider.Factory> mFactoryProvider;


    public DeviceUsageBatteryTrafficDelegate_MembersInjector(
        db.a<ViewModelProvider.Factory> mFactoryProvider
        ) {
        this.mFactoryProvider = mFactoryProvider;
    }


    @Override
    public void injectMembers(DeviceUsageBatteryTrafficDelegate<T> instance) {
        // Gets a fresh factory from the provider on each injection.
        injectMFactory(instance, mFactoryProvider.get());
    }

    public static <T> a<DeviceUsageBatteryTrafficDelegate<T>> create(
        db.a<ViewModelProvider.Factory> mFactoryProvider
        ) {
        return new DeviceUsageBatteryTrafficDelegate_MembersInjector<T>(
            mFactoryProvider);
    }

    
    public static <T> void injectMFactory(DeviceUsageBatteryTrafficDelegate<T> instance, ViewModelProvider.Factory mFactory) {
        instance.mFactory = mFactory;
    }
}
