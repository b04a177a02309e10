/*
 * Defines an ActivityScope AndroidInjector subcomponent for VipMainActivity with its factory, plus
 * an abstract method that hands that factory out as a wildcard AndroidInjector.Factory.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.splash.VipMainActivity;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_SplashActivityInject {
  /**
   * The private constructor keeps this holder class from being instantiated from outside it.
   */
  private VipUIModule_SplashActivityInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipMainActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface VipMainActivitySubcomponent extends AndroidInjector<VipMainActivity> {
    interface Factory extends AndroidInjector.Factory<VipMainActivity> {}
  }
}
