/*
 * Dagger members injector for the delegate. Each injectMembers call takes a fresh factory from the
 * provider and writes it into the delegate's package-visible mFactory field. The field is assigned
 * directly, so the delegate needs no setter.
 */
package com.platform.usercenter.vip.ui.device.delegate;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceUsageBatteryTrafficDelegate_MembersInjector<T> implements MembersInjector<DeviceUsageBatteryTrafficDelegate<T>> {
    
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;


    public DeviceUsageBatteryTrafficDelegate_MembersInjector(
        Provider<ViewModelProvider.Factory> mFactoryProvider
        ) {
        this.mFactoryProvider = mFactoryProvider;
    }


    @Override
    public void injectMembers(DeviceUsageBatteryTrafficDelegate<T> instance) {
        // The provider is queried on every injection, not cached.
        injectMFactory(instance, mFactoryProvider.get());
    }

    public static <T> MembersInjector<DeviceUsageBatteryTrafficDelegate<T>> create(
        Provider<ViewModelProvider.Factory> mFactoryProvider
        ) {
        return new DeviceUsageBatteryTrafficDelegate_MembersInjector<T>(
            mFactoryProvider);
    }

    
    public static <T> void injectMFactory(DeviceUsageBatteryTrafficDelegate<T> instance, ViewModelProvider.Factory mFactory) {
        // Plain field assignment, which works only because the injector shares the delegate's
        // package.
        instance.mFactory = mFactory;
    }
}
