package com.heytap.store.base.widget.banner.util;

import androidx.lifecycle.LifecycleOwner;

/** A Banner following its screen's lifecycle: turning pages only while the screen is started. */
public interface BannerLifecycleObserver {
    void onStart(LifecycleOwner owner);

    void onStop(LifecycleOwner owner);

    void onDestroy(LifecycleOwner owner);
}
