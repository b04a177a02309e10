/*
 * Defines an ActivityScope AndroidInjector subcomponent and factory for
 * MineServicesControlActivity, and an abstract method that exposes that factory under the general
 * injector factory type.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.mine.MineServicesControlActivity;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_MineServicesControlActivityInject {
  private VipUIModule_MineServicesControlActivityInject() {}

  /**
   * Takes the subcomponent's own Factory and returns it typed only as AndroidInjector.Factory<?>.
   */
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MineServicesControlActivitySubcomponent.Factory builder);

  @ActivityScope
  public interface MineServicesControlActivitySubcomponent extends AndroidInjector<MineServicesControlActivity> {
    interface Factory extends AndroidInjector.Factory<MineServicesControlActivity> {}
  }
}
