package com.heytap.store.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import com.heytap.store.base.widget.banner.adapter.BannerAdapter;
import com.heytap.store.base.widget.banner.listener.OnPageChangeListener;
import com.heytap.store.base.widget.banner.util.BannerLifecycleObserver;

import java.util.ArrayList;
import java.util.List;

/** Pages swiped sideways; once started, it turns to the next page every few seconds and wraps round. */
public class Banner<T, BA extends BannerAdapter> extends FrameLayout implements BannerLifecycleObserver {
    private static final long LOOP_TIME = 3000L;
    private final ViewPager2 pager;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private BA adapter;
    private boolean started;
    private boolean autoLoop = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = getRealCount();
            if (!started || count < 2) return;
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
                for (OnPageChangeListener l : listeners) l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : listeners) l.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener l : listeners) l.onPageScrollStateChanged(state);
            }
        });
    }

    public BA getAdapter() {
        return adapter;
    }

    public Banner<T, BA> setAdapter(BA adapter) {
        this.adapter = adapter;
        pager.setAdapter(adapter);
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> getDatas() {
        return adapter == null ? null : (List<T>) adapter.getDatas();
    }

    @SuppressWarnings("unchecked")
    public void setDatas(List<T> datas) {
        if (adapter != null) adapter.setDatas(datas);
        pager.setCurrentItem(0, false);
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
