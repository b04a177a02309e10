/*
 * Lets a page look up its lifecycle observers by name. Each observer is stored in a map and also
 * registered with the fragment's lifecycle. onAttach casts the host to AppCompatActivity and must
 * run before onCreateView, whose tool bar path passes that activity to BaseToolbarObserver so the
 * bar becomes the activity's action bar.
 */
package com.platform.usercenter.support.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The member pages' fragment: inflates {@link #getContentLayout()}, under a tool bar titled
 * {@link #getPageTitle()} when {@link #supportBaseToolBar()} says so.
 */
public abstract class BaseFragment extends Fragment {
    protected AppCompatActivity mActivity;
    protected BaseToolbarObserver mToolbarObserver;
    private final Map<String, LifecycleObserver> mLifecycleObservers = new HashMap<>();

    /** Registers an observer of this page's lifecycle under a name its views look it up by. */
    public void addLifecycleObserver(String name, LifecycleObserver observer) {
        // A second observer under the same name replaces the map entry, but the first one stays
        // registered with the lifecycle.
        mLifecycleObservers.put(name, observer);
        getLifecycle().addObserver(observer);
    }

    @Nullable
    public LifecycleObserver getLifecycleObserver(String name) {
        return mLifecycleObservers.get(name);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) context;
    }

    protected int getContentLayout() {
        // Returns 0, which is not a layout id, so inflating it fails; subclasses override this.
        return 0;
    }

    protected boolean supportBaseToolBar() {
        return false;
    }

    protected String getPageTitle() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!supportBaseToolBar()) {
            // Without the bar, container only supplies the layout params, and the fragment manager
            // attaches the returned view.
            return inflater.inflate(getContentLayout(), container, false);
        }
        mToolbarObserver = new BaseToolbarObserver(mActivity, inflater, getContentLayout(), container);
        if (getPageTitle() != null) {
            mToolbarObserver.getToolbar().setTitle(getPageTitle());
        }
        return mToolbarObserver.getRoot();
    }
}
