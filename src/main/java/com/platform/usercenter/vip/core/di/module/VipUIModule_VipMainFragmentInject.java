/*
 * Sets up the ActivityScope AndroidInjector subcomponent for VipMainFragment, its factory, and an
 * abstract method that widens that factory to AndroidInjector.Factory<?>.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.main.VipMainFragment;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipMainFragmentInject {
  private VipUIModule_VipMainFragmentInject() {}

  /**
   * The parameter type names the exact subcomponent factory, while the return type hides the
   * target type.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipMainFragmentSubcomponent.Factory builder);

  @ActivityScope
  public interface VipMainFragmentSubcomponent extends AndroidInjector<VipMainFragment> {
    interface Factory extends AndroidInjector.Factory<VipMainFragment> {}
  }
}
