/*
 * Supplies a VipDeviceHomeFragment with its ViewModelProvider.Factory through Dagger's
 * MembersInjector contract. create wraps a provider. Each injectMembers call asks that provider
 * for a factory and hands it to injectMFactory, which writes it straight into the fragment's
 * mFactory field. The static method also lets a caller assign a factory without a provider.
 */
package com.platform.usercenter.vip.ui.device;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation"
})
public final class VipDeviceHomeFragment_MembersInjector implements MembersInjector<VipDeviceHomeFragment> {
  private final Provider<ViewModelProvider.Factory> mFactoryProvider;

  public VipDeviceHomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> mFactoryProvider) {
    this.mFactoryProvider = mFactoryProvider;
  }

  public static MembersInjector<VipDeviceHomeFragment> create(
      Provider<ViewModelProvider.Factory> mFactoryProvider) {
    return new VipDeviceHomeFragment_MembersInjector(mFactoryProvider);
  }

  @Override
  public void injectMembers(VipDeviceHomeFragment instance) {
    injectMFactory(instance, mFactoryProvider.get());
  }

  public static void injectMFactory(VipDeviceHomeFragment instance, ViewModelProvider.Factory mFactory) {
    instance.mFactory = mFactory;
  }
}
