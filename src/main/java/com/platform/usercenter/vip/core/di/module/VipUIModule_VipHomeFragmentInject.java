/*
 * Declares an ActivityScope AndroidInjector subcomponent and factory for VipHomeFragment, with an
 * abstract method that returns the factory as a wildcard AndroidInjector.Factory.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.home.VipHomeFragment;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipHomeFragmentInject {
  private VipUIModule_VipHomeFragmentInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipHomeFragmentSubcomponent.Factory builder);

  @ActivityScope
  public interface VipHomeFragmentSubcomponent extends AndroidInjector<VipHomeFragment> {
    /**
     * The Factory adds no methods of its own and relies on the create method it inherits from
     * AndroidInjector.Factory.
     */
    interface Factory extends AndroidInjector.Factory<VipHomeFragment> {}
  }
}
