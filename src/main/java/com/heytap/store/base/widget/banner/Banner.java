package com.heytap.store.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.store.base.widget.banner.adapter.BannerAdapter;
import com.heytap.store.base.widget.banner.listener.OnBannerListener;
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener;
import com.heytap.store.base.widget.banner.util.BannerLifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages swiped sideways; once started, it turns to the next page every few seconds. Looping (the default), the
 * adapter adds a copy of the last page before the first and of the first after the last, and the pager jumps from
 * a copy to its page unseen, so the pages go round in both directions; listeners are told the real positions.
 */
public class Banner<T, BA extends BannerAdapter> extends FrameLayout implements BannerLifecycleObserver {
    private static final long LOOP_TIME = 3000L;
    private final ViewPager2 pager;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private BA adapter;
    private boolean started;
    private boolean autoLoop = true;
    private boolean infiniteLoop = true;
    private int startPosition = 1;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (!started || getRealCount() < 2) return;
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            postDelayed(this, LOOP_TIME);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = realPosition(position);
                for (OnPageChangeListener l : listeners) l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int real = realPosition(position);
                for (OnPageChangeListener l : listeners) l.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Settled (or grabbed) on an edge copy: jump to the page it copies.
                if (infiniteLoop && getRealCount() > 1 && state != ViewPager2.SCROLL_STATE_SETTLING) {
                    int current = pager.getCurrentItem();
                    if (current == 0) {
                        pager.setCurrentItem(getRealCount(), false);
                    } else if (current == getItemCount() - 1) {
                        pager.setCurrentItem(1, false);
                    }
                }
                for (OnPageChangeListener l : listeners) l.onPageScrollStateChanged(state);
            }
        });
    }

    public BA getAdapter() {
        return adapter;
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        this.adapter = adapter;
        if (adapter != null) adapter.setIncreaseCount(infiniteLoop ? 2 : 0);
        pager.setAdapter(adapter);
        setCurrentItem(startPage(), false);
        return this;
    }

    private int startPage() {
        return infiniteLoop && getRealCount() > 1 ? Math.max(1, Math.min(startPosition, getRealCount())) : 0;
    }

    private int realPosition(int position) {
        return adapter == null ? position : adapter.getRealPosition(position);
    }

    public boolean isInfiniteLoop() {
        return infiniteLoop;
    }

    /** Takes effect with the next adapter. */
    public Banner<T, BA> setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
        startPosition = infiniteLoop ? 1 : 0;
        return this;
    }

    /** The page shown when the adapter or the data are set next (1, the first real page, while looping). */
    public Banner<T, BA> setStartPosition(int startPosition) {
        this.startPosition = startPosition;
        return this;
    }

    /** The number of pages, the loop's edge copies included. */
    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public Banner<T, BA> setCurrentItem(int position, boolean smoothScroll) {
        pager.setCurrentItem(position, smoothScroll);
        return this;
    }

    /** Told of clicks on the pages, with the page's data and real position. */
    public <D> Banner<T, BA> setOnBannerListener(OnBannerListener<D> listener) {
        if (adapter != null) adapter.setOnBannerListener(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> getDatas() {
        return adapter == null ? null : (List<T>) adapter.getDatas();
    }

    @SuppressWarnings("unchecked")
    public void setDatas(List<T> datas) {
        if (adapter != null) adapter.setDatas(datas);
        pager.setCurrentItem(startPage(), false);
    }

    public int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public ViewPager2 getViewPager2() {
        return pager;
    }

    /** The pager's list of pages (its first child). */
    public RecyclerView getRecyclerView() {
        return (RecyclerView) pager.getChildAt(0);
    }

    public Banner<T, BA> addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
        return this;
    }

    /** With false, {@link #start()} leaves the pages still. */
    public Banner<T, BA> isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        return this;
    }

    public void start() {
        stop();
        if (!autoLoop) return;
        started = true;
        postDelayed(turn, LOOP_TIME);
    }

    public void stop() {
        started = false;
        removeCallbacks(turn);
    }

    /** Starts and stops with [owner]'s lifecycle; a null owner changes nothing. */
    public Banner<T, BA> addBannerLifecycleObserver(LifecycleOwner owner) {
        if (owner != null) {
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull LifecycleOwner o) {
                    Banner.this.onStart(o);
                }

                @Override
                public void onStop(@NonNull LifecycleOwner o) {
                    Banner.this.onStop(o);
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner o) {
                    Banner.this.onDestroy(o);
                }
            });
        }
        return this;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        if (getRealCount() > 1) start();
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        stop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stop();
        listeners.clear();
    }
}
