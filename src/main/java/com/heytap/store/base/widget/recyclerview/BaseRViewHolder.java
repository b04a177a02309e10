package com.heytap.store.base.widget.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item of type T: keeps the bound item and finds its views once.
 */
public class BaseRViewHolder<T> extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    protected final Context context;

    /** Null until the first bindData. */
    protected T data;

    public BaseRViewHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public T getData() {
        return data;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public void bindData(T data) {
        this.data = data;
    }

    /** Binds [data] shown at [position] of its list. */
    public void bindData(T data, int position) {
        bindData(data);
    }
}
