package com.heytap.store.base.widget.recyclerview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Adapter whose items each pick their own holder type (getDefItemViewType) over BaseRViewHolder holders.
 */
public abstract class BaseMultiItemRVAdapter<T, K extends BaseRViewHolder> extends BaseRVAdapter<T, K> {

    public BaseMultiItemRVAdapter(@Nullable List<T> data) {
        super(data);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRViewHolder holder) {
        super.onViewDetachedFromWindow((K) holder);
    }
}
