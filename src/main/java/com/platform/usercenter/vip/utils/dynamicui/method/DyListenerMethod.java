/*
 * Reports a horizontal RecyclerView's scroll position as a fraction from 0 to 1 through a
 * callback, for driving a scroll indicator.
 */
package com.platform.usercenter.vip.utils.dynamicui.method;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DyListenerMethod {

    public interface OnRecyclerViewScrollCallback {
        void accept(float scrollFraction);
    }

    /**
     * Does nothing unless the callback is non-null and the object is a RecyclerView. The listener
     * is added after a 100 ms delay.
     */
    public static void bindIndicatorScrollListener(Object recyclerViewObj, OnRecyclerViewScrollCallback recyclerViewScrollCallback) {
        if (recyclerViewScrollCallback == null) {
            return;
        }
        if (!(recyclerViewObj instanceof RecyclerView)) {
            return;
        }
        RecyclerView recyclerView = (RecyclerView) recyclerViewObj;
        recyclerView.postDelayed(() -> {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Scrollable width is the total range minus the visible extent. Below 20 px
                    // the list is treated as not scrollable and nothing is reported.
                    int speed = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent();
                    if (speed < 20) {
                        return;
                    }
                    // Offset divided by scrollable width. For example, offset 300 with range 1000
                    // and extent 400 gives 300 / 600 = 0.5.
                    float proportion = (float) (recyclerView.computeHorizontalScrollOffset() * 1.00 / speed);
                    recyclerViewScrollCallback.accept(proportion);
                }
            });
            // The one-pixel nudge back and forth can fire onScrolled, so the callback can get a
            // first value before the user scrolls.
            recyclerView.scrollBy(-1, 0);
            recyclerView.scrollBy(1, 0);
        }, 100);
    }
}
