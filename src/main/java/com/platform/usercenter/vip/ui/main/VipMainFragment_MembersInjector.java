/*
 * Sets the ViewModel factory on a VipMainFragment for Dagger. injectMembers takes a factory from
 * the provider on each call and passes it to the static injectMFactory, which assigns the
 * fragment's package-private field. create only wraps the given provider in a new injector.
 */
package com.platform.usercenter.vip.ui.main;

import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class VipMainFragment_MembersInjector implements MembersInjector<VipMainFragment> {
    private final Provider<ViewModelProvider.Factory> mFactoryProvider;

    public VipMainFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
        this.mFactoryProvider = mFactoryProvider;
    }

    @Override
    public void injectMembers(VipMainFragment instance) {
        injectMFactory(instance, mFactoryProvider.get());
    }

    public static MembersInjector<VipMainFragment> create(Provider<ViewModelProvider.Factory> mFactoryProvider) {
        return new VipMainFragment_MembersInjector(mFactoryProvider);

    }
    /**
     * Assigns the field directly, so this class must stay in the fragment's package.
     */
    public static void injectMFactory(VipMainFragment instance, ViewModelProvider.Factory mFactory) {
        instance.mFactory = mFactory;
    }
}
