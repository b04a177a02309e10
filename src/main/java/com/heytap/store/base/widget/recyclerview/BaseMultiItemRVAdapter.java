package com.heytap.store.base.widget.recyclerview;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

/**
 * Adapter whose items each pick their own holder type (getDefItemViewType) over BaseRViewHolder holders,
 * with a load-more footer after the items once a load-more listener is set.
 */
public abstract class BaseMultiItemRVAdapter<T, K extends BaseRViewHolder> extends BaseRVAdapter<T, K> {

    /** The footer's view type. */
    public static final int LOADING_VIEW = 0x00000222;

    /** Asked for the next page when the footer shows while more may come. */
    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    @Nullable
    private LoadMoreView loadMoreView;
    @Nullable
    private RequestLoadMoreListener requestLoadMoreListener;
    private boolean loadMoreEnable = false;
    private boolean nextLoadEnable = false;

    public BaseMultiItemRVAdapter(@Nullable List<T> data) {
        super(data);
    }

    public void setLoadMoreView(@Nullable LoadMoreView view) {
        loadMoreView = view;
    }

    /** Turns load-more on with [listener] (a null listener shows no footer). */
    public void setOnLoadMoreListener(@Nullable RequestLoadMoreListener listener, @Nullable RecyclerView recyclerView) {
        requestLoadMoreListener = listener;
        loadMoreEnable = true;
        nextLoadEnable = true;
        if (loadMoreView != null) loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
    }

    /** Shows or drops the footer. */
    public void setEnableLoadMore(boolean enable) {
        int oldCount = getLoadMoreViewCount();
        loadMoreEnable = enable;
        int newCount = getLoadMoreViewCount();
        if (oldCount == 1 && newCount == 0) {
            notifyItemRemoved(mData.size());
        } else if (oldCount == 0 && newCount == 1) {
            notifyItemInserted(mData.size());
        }
    }

    /** No more pages: the footer says so and asks for none. */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) return;
        nextLoadEnable = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(mData.size());
    }

    /** 1 while the footer shows after the items, else 0. */
    public int getLoadMoreViewCount() {
        if (loadMoreView == null || requestLoadMoreListener == null || !loadMoreEnable || mData.isEmpty()) return 0;
        return 1;
    }

    @Override
    public int getItemCount() {
        return mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position >= mData.size() ? LOADING_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_VIEW && loadMoreView != null) {
            return (K) new BaseRViewHolder<T>(getItemView(loadMoreView.getLayoutId(), parent));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != LOADING_VIEW) {
            super.onBindViewHolder(holder, position);
            return;
        }
        if (nextLoadEnable && loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_DEFAULT) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
            requestLoadMoreListener.onLoadMoreRequested();
        }
        loadMoreView.convert(new BaseViewHolder(holder.itemView));
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRViewHolder holder) {
        super.onViewDetachedFromWindow((K) holder);
    }
}
