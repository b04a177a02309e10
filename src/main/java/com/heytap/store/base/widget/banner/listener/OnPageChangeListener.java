package com.heytap.store.base.widget.banner.listener;

/** Told as a Banner's pages scroll and settle. */
public interface OnPageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
