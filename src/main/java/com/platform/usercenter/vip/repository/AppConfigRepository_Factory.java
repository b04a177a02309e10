/*
 * Acts as a javax.inject provider that builds a new AppConfigRepository on every get. The create
 * method hands out one shared factory instance from a holder class.
 */
package com.platform.usercenter.vip.repository;

import javax.inject.Provider;

public final class AppConfigRepository_Factory implements Provider<AppConfigRepository> {
    @Override
    public AppConfigRepository get() {
        // Nothing is cached here, so each call returns a distinct repository.
        return newInstance();
    }

    public static AppConfigRepository_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AppConfigRepository newInstance() {
        return new AppConfigRepository();
    }

    private static final class InstanceHolder {
        private static final AppConfigRepository_Factory INSTANCE = new AppConfigRepository_Factory();
    }
}
