package com.heytap.store.business.component.listener;

import android.view.View;

import androidx.annotation.Nullable;

/** What a banner's video manager asks of the banner it plays in. */
public interface IBannerAction {
    int getFirstPosition();

    int getCurrentPosition();

    int getRealPosition(int position);

    boolean available(int position);

    @Nullable
    View findViewByPosition(int position);

    void pause();

    void resume();
}
