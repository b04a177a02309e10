package com.heytap.store.homemodule.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.heytap.store.base.widget.recyclerview.BaseRViewHolder;
import com.heytap.store.homemodule.data.HomeDataBean;

/**
 * Makes the holder of one home module type; each holder's companion object is its creator. A creator
 * that has no holder for the type returns null.
 */
public interface HolderCreator {
    @Nullable
    BaseRViewHolder<HomeDataBean> create(@NonNull HomeEnvironment homeEnvironment, @NonNull ViewGroup parent, int viewType);
}
