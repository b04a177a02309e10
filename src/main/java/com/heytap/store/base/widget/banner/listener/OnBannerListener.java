package com.heytap.store.base.widget.banner.listener;

/** Told when a Banner's page is clicked: the page's data and its real position. */
public interface OnBannerListener<T> {
    void OnBannerClick(T data, int position);
}
