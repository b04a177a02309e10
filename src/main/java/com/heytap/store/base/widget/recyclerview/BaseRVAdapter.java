/*
 * Keeps the items in mData and turns RecyclerView's callbacks into the subclass's hooks: item
 * types come from getDefItemViewType, holders come from onCreateDefViewHolder with the item click
 * wired on, and binding goes to convert with the item at that position. setNewData swaps the whole
 * list, while replaceData refills the same list in place; both redraw every row.
 */
package com.heytap.store.base.widget.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of T: subclasses create holders in onCreateDefViewHolder and fill them in convert.
 */
public abstract class BaseRVAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    /** Told of a tap on an item's view, with the item's position. */
    public interface OnItemClickListener {
        void onItemClick(BaseRVAdapter<?, ?> adapter, View view, int position);
    }

    /**
     * Never null: both the constructor and setNewData put an empty list in place of null.
     */
    protected List<T> mData;

    @Nullable
    private OnItemClickListener onItemClickListener;

    protected Context mContext;

    @LayoutRes
    protected final int mLayoutResId;

    public BaseRVAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    public BaseRVAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<>() : data;
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    public void replaceData(@NonNull Collection<? extends T> data) {
        // Refilling mData from itself would empty it, so in that case only the redraw runs;
        // otherwise a copy is taken before clear, and mData stays the same list object for anyone
        // holding getData's result.
        if (data != mData) {
            List<T> list = new ArrayList<>(data);
            mData.clear();
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setNewData(@Nullable List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, such as BaseMultiItemRVAdapter's footer at mData.size(), give
        // null rather than throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Nullable
    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    }

    protected abstract void convert(@NonNull K holder, T item);

    protected abstract K onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType);

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getDefItemViewType(position);
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for subclasses; it stays null until the first holder is created.
        mContext = parent.getContext();
        K holder = onCreateDefViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because holders are reused for other positions; a
            // holder being removed reports NO_POSITION and the tap is dropped.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // Indexes mData directly, so a position past its end throws; BaseMultiItemRVAdapter routes
        // its footer elsewhere before calling this.
        convert(holder, mData.get(position));
    }
}
