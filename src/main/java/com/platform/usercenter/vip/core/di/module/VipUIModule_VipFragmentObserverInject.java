/*
 * Provides the ActivityScope AndroidInjector subcomponent and factory for VipFragmentObserver, and
 * an abstract method exposing that factory as AndroidInjector.Factory<?>.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.main.VipFragmentObserver;

import dagger.android.AndroidInjector;

/**
 * @Description : Activity/Fragment注入
 */
public abstract class VipUIModule_VipFragmentObserverInject {
  private VipUIModule_VipFragmentObserverInject() {}

  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VipFragmentObserverSubcomponent.Factory builder);

  /**
   * The observer gets the same scoped subcomponent shape as the activities and fragments in this
   * package.
   */
  @ActivityScope
  public interface VipFragmentObserverSubcomponent extends AndroidInjector<VipFragmentObserver> {
    interface Factory extends AndroidInjector.Factory<VipFragmentObserver> {}
  }
}
