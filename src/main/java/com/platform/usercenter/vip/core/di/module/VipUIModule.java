/*
 * Declares one abstract method for each of nine activity, fragment and observer types, each marked
 * with ActivityScope and returning that type. Each type has a companion class in this package
 * named VipUIModule_ plus the method name with its first letter capitalised, and that class
 * defines the type's AndroidInjector subcomponent and factory.
 */
package com.platform.usercenter.vip.core.di.module;

import com.platform.usercenter.vip.core.di.scope.ActivityScope;
import com.platform.usercenter.vip.ui.device.VipDeviceHomeFragment;
import com.platform.usercenter.vip.ui.home.VipHomeFragment;
import com.platform.usercenter.vip.ui.main.VipFragmentObserver;
import com.platform.usercenter.vip.ui.main.VipMainFragment;
import com.platform.usercenter.vip.ui.main.VipTabObserver;
import com.platform.usercenter.vip.ui.mine.MineServicesControlActivity;
import com.platform.usercenter.vip.ui.mine.VipMineFragment;
import com.platform.usercenter.vip.ui.splash.VipMainActivity;
import com.platform.usercenter.vip.ui.splash.fragment.VipSplashDefaultFragment;

/**
 * @Description : Activity/Fragment注入
 */
public interface VipUIModule {

    @ActivityScope
    VipMainActivity splashActivityInject();

    @ActivityScope
    VipMainFragment vipMainFragmentInject();

    @ActivityScope
    VipSplashDefaultFragment vipSplashDefaultFragmentInject();

    @ActivityScope
    VipHomeFragment vipHomeFragmentInject();

    @ActivityScope
    VipDeviceHomeFragment vipDeviceHomeFragmentInject();

    @ActivityScope
    VipMineFragment vipMineFragmentInject();

    @ActivityScope
    MineServicesControlActivity mineServicesControlActivityInject();

    /**
     * The two observer types are listed alongside the screens and follow the same scope and
     * subcomponent pattern.
     */
    @ActivityScope
    VipFragmentObserver vipFragmentObserverInject();

    @ActivityScope
    VipTabObserver vipTabObserverInject();

}
