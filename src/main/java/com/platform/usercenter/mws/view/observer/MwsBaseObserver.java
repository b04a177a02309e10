package com.platform.usercenter.mws.view.observer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/** A page helper that follows its host's lifecycle and lets go of it when the host is destroyed. */
public abstract class MwsBaseObserver implements DefaultLifecycleObserver {
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
