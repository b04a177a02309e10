/*
 * Holds a map from page and observer classes to providers of injector factories, filled once in
 * the constructor. androidInjector wraps this map in Dagger's dispatcher. Injecting an object then
 * picks its class's entry, creates that entry's injector, and writes a view model factory into the
 * object. getInstance stays null until init has run, so init must come before any injection or
 * viewModelFactory call.
 */
package com.platform.usercenter.vip.core;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.vip.core.di.module.VipUIModule_VipDeviceHomeFragmentInject;
import com.platform.usercenter.vip.core.di.module.VipUIModule_VipFragmentObserverInject;
import com.platform.usercenter.vip.core.di.module.VipUIModule_VipHomeFragmentInject;
import com.platform.usercenter.vip.core.di.module.VipUIModule_VipMainFragmentInject;
import com.platform.usercenter.vip.core.di.module.VipUIModule_VipMineFragmentInject;
import com.platform.usercenter.vip.core.di.module.VipUIModule_VipTabObserverInject;
import com.platform.usercenter.vip.ui.device.VipDeviceHomeFragment;
import com.platform.usercenter.vip.ui.device.VipDeviceHomeFragment_MembersInjector;
import com.platform.usercenter.vip.ui.home.VipHomeFragment;
import com.platform.usercenter.vip.ui.main.VipFragmentObserver;
import com.platform.usercenter.vip.ui.main.VipFragmentObserver_MembersInjector;
import com.platform.usercenter.vip.ui.main.VipMainFragment;
import com.platform.usercenter.vip.ui.main.VipMainFragment_MembersInjector;
import com.platform.usercenter.vip.ui.main.VipTabObserver;
import com.platform.usercenter.vip.ui.mine.VipMineFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;

/**
 * The member pages' component, in the style of Dagger's generated one: each entry of VipUIModule
 * gets its subcomponent factory, which injects through the class's _MembersInjector. The one
 * binding they share is the ViewModelProvider.Factory, which creates the pages' view models.
 */
public final class VipInject {
    private static volatile VipInject sInstance;

    /**
     * The constructor reference makes each get() return a new NewInstanceFactory. That factory
     * builds view models through their no-argument constructors, and every injected target
     * receives its own factory object.
     */
    private final Provider<ViewModelProvider.Factory> factoryProvider = ViewModelProvider.NewInstanceFactory::new;

    /**
     * Keyed by class. Only the classes put in the constructor can be injected.
     */
    private final Map<Class<?>, Provider<AndroidInjector.Factory<?>>> injectorFactories = new HashMap<>();

    private VipInject() {
        // Each provider hands back a lambda cast to the subcomponent's Factory. Its create step
        // disregards the instance and returns an injector that sets the target's factory through
        // the class's _MembersInjector.
        injectorFactories.put(VipMainFragment.class, () -> (VipUIModule_VipMainFragmentInject.VipMainFragmentSubcomponent.Factory)
                instance -> target -> VipMainFragment_MembersInjector.injectMFactory(target, factoryProvider.get()));
        injectorFactories.put(VipFragmentObserver.class, () -> (VipUIModule_VipFragmentObserverInject.VipFragmentObserverSubcomponent.Factory)
                instance -> target -> VipFragmentObserver_MembersInjector.injectMFactory(target, factoryProvider.get()));
        // The injector for this class does nothing, so injecting it leaves the target unchanged.
        injectorFactories.put(VipTabObserver.class, () -> (VipUIModule_VipTabObserverInject.VipTabObserverSubcomponent.Factory)
                instance -> target -> { });
        // This entry and the next one assign the target's mFactory field directly rather than
        // through a members injector.
        injectorFactories.put(VipHomeFragment.class, () -> (VipUIModule_VipHomeFragmentInject.VipHomeFragmentSubcomponent.Factory)
                instance -> target -> target.mFactory = factoryProvider.get());
        injectorFactories.put(VipMineFragment.class, () -> (VipUIModule_VipMineFragmentInject.VipMineFragmentSubcomponent.Factory)
                instance -> target -> target.mFactory = factoryProvider.get());
        injectorFactories.put(VipDeviceHomeFragment.class, () -> (VipUIModule_VipDeviceHomeFragmentInject.VipDeviceHomeFragmentSubcomponent.Factory)
                instance -> target -> VipDeviceHomeFragment_MembersInjector.injectMFactory(target, factoryProvider.get()));
    }

    /** Creates the component once. */
    public static void init(Context context) {
        // Double-checked locking. The volatile field lets other threads see the finished instance,
        // and the second check inside the lock stops two racing callers from both building one.
        if (sInstance == null) {
            synchronized (VipInject.class) {
                if (sInstance == null) {
                    sInstance = new VipInject();
                }
            }
        }
    }

    public static VipInject getInstance() {
        // Null if init has not been called yet.
        return sInstance;
    }

    public ViewModelProvider.Factory viewModelFactory() {
        return factoryProvider.get();
    }

    /** Injects any of the classes VipUIModule names. */
    public AndroidInjector<Object> androidInjector() {
        // Each call builds a new dispatcher over the same class map. The empty map stands for the
        // string-keyed bindings, of which there are none.
        return DispatchingAndroidInjector_Factory.newInstance(injectorFactories, Collections.emptyMap());
    }
}
