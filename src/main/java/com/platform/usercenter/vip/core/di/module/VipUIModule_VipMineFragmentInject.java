/*
 * Declares the ActivityScope AndroidInjector subcomponent and factory for VipMineFragment, plus an
 * abstract method binding that factory to the wildcard injector factory type.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.mine.VipMineFragment;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipMineFragmentInject {
  private VipUIModule_VipMineFragmentInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipMineFragmentSubcomponent.Factory builder);

  /**
   * The subcomponent adds nothing to AndroidInjector beyond fixing its target type and its scope.
   */
  @ActivityScope
  public interface VipMineFragmentSubcomponent extends AndroidInjector<VipMineFragment> {
    interface Factory extends AndroidInjector.Factory<VipMineFragment> {}
  }
}
