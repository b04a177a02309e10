/*
 * Sets the ViewModel factory on a VipFragmentObserver for Dagger. injectMembers takes a factory
 * from the provider each time it is called and passes it to the static injectMFactory, which
 * writes the observer's package-private field directly. create only wraps the provider.
 */
package com.platform.usercenter.vip.ui.main;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VipFragmentObserver_MembersInjector implements MembersInjector<VipFragmentObserver> {
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;

    public VipFragmentObserver_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
        this.mFactoryProvider = mFactoryProvider;
    }

    @Override
    public void injectMembers(VipFragmentObserver instance) {
        injectMFactory(instance, mFactoryProvider.get());
    }

    public static MembersInjector<VipFragmentObserver> create(Provider<ViewModelProvider.Factory> mFactoryProvider) {
        return new VipFragmentObserver_MembersInjector(mFactoryProvider);

    }
    /**
     * Writes the field directly, which requires this class to be in the observer's package.
     */
    public static void injectMFactory(VipFragmentObserver instance, ViewModelProvider.Factory mFactory) {
        instance.mFactory = mFactory;
    }
}
