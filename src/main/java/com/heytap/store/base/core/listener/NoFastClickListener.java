package com.heytap.store.base.core.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that drops clicks coming within the interval of the last one it passed on. */
public abstract class NoFastClickListener implements View.OnClickListener {
    public static final long FAST_CLICK_INTERVAL = 500L;

    private final long interval;
    private long lastClickTime = -1L;

    public NoFastClickListener() {
        this(FAST_CLICK_INTERVAL);
    }

    public NoFastClickListener(long interval) {
        this.interval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime >= 0 && now - lastClickTime < interval) return;
        lastClickTime = now;
        onNoFastClick(v);
    }

    public abstract void onNoFastClick(View v);
}
