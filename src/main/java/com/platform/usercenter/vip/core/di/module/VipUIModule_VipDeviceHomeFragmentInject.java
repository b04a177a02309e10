/*
 * Declares the AndroidInjector subcomponent and factory for VipDeviceHomeFragment, scoped with
 * ActivityScope, and binds that factory to the wildcard injector factory type.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.device.VipDeviceHomeFragment;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipDeviceHomeFragmentInject {
  private VipUIModule_VipDeviceHomeFragmentInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipDeviceHomeFragmentSubcomponent.Factory builder);

  /**
   * Extending AndroidInjector fixes the injected target to VipDeviceHomeFragment, and the nested
   * Factory creates an injector for a given instance.
   */
  @ActivityScope
  public interface VipDeviceHomeFragmentSubcomponent extends AndroidInjector<VipDeviceHomeFragment> {
    interface Factory extends AndroidInjector.Factory<VipDeviceHomeFragment> {}
  }
}
