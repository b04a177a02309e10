/*
 * Declares an ActivityScope AndroidInjector subcomponent for VipSplashDefaultFragment together
 * with its factory, and an abstract method that exposes that factory as
 * AndroidInjector.Factory<?>.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.splash.fragment.VipSplashDefaultFragment;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipSplashDefaultFragmentInject {
  /**
   * The private constructor means the class serves only as a holder for the abstract method and
   * the nested subcomponent.
   */
  private VipUIModule_VipSplashDefaultFragmentInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipSplashDefaultFragmentSubcomponent.Factory builder);

  @ActivityScope
  public interface VipSplashDefaultFragmentSubcomponent extends AndroidInjector<VipSplashDefaultFragment> {
    interface Factory extends AndroidInjector.Factory<VipSplashDefaultFragment> {}
  }
}
