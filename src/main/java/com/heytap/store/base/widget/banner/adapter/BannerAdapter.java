package com.heytap.store.base.widget.banner.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.store.base.widget.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a Banner: one page per data item. Looping, the pages are the items with a copy of the last
 * before the first and a copy of the first after the last (so the pager can turn past either end);
 * {@link #getRealPosition} maps a page to its item.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mData = new ArrayList<>();
    private int increaseCount = 0;
    private OnBannerListener<T> listener;

    public BannerAdapter(List<T> datas) {
        setDatas(datas);
    }

    public void setDatas(List<T> datas) {
        mData = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public List<T> getDatas() {
        return mData;
    }

    public T getData(int position) {
        return mData.get(position);
    }

    public int getRealCount() {
        return mData.size();
    }

    /** 2 while the banner loops (the two edge copies), else 0. */
    public void setIncreaseCount(int increaseCount) {
        this.increaseCount = increaseCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getRealCount() > 1 ? getRealCount() + increaseCount : getRealCount();
    }

    /** The item a page shows: with the edge copies, page 0 is the last item and the page after the last the first. */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) return 0;
        if (increaseCount == 0 || realCount < 2) return position;
        if (position == 0) return realCount - 1;
        if (position == realCount + 1) return 0;
        return position - 1;
    }

    @SuppressWarnings("unchecked")
    public void setOnBannerListener(OnBannerListener<?> listener) {
        this.listener = (OnBannerListener<T>) listener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        int real = getRealPosition(position);
        T data = mData.get(real);
        onBindView(holder, data, real, getRealCount());
        if (listener != null) {
            holder.itemView.setOnClickListener(v -> listener.OnBannerClick(data, real));
        }
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);
}
