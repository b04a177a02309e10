/*
 * Provides the ActivityScope AndroidInjector subcomponent and factory for VipTabObserver, and an
 * abstract method that returns that factory as AndroidInjector.Factory<?>.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.main.VipTabObserver;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipTabObserverInject {
  private VipUIModule_VipTabObserverInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipTabObserverSubcomponent.Factory builder);

  @ActivityScope
  public interface VipTabObserverSubcomponent extends AndroidInjector<VipTabObserver> {
    /**
     * Creates the injector for a given VipTabObserver instance through the inherited create
     * method.
     */
    interface Factory extends AndroidInjector.Factory<VipTabObserver> {}
  }
}
