package com.platform.usercenter.support.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.oneplus.member.R;

/**
 * The member pages' tool bar: wraps a page's content under an app bar whose tool bar becomes the
 * activity's action bar.
 */
public class BaseToolbarObserver {
    private final View mRoot;

    /** Inflates the bar with {@code content} below it and makes its tool bar the action bar. */
    public BaseToolbarObserver(AppCompatActivity activity, LayoutInflater inflater, int content, ViewGroup parent) {
        mRoot = inflater.inflate(R.layout.base_toolbar_container, parent, false);
        inflater.inflate(content, (ViewGroup) mRoot.findViewById(R.id.base_content), true);
        activity.setSupportActionBar(getToolbar());
    }

    public View getRoot() {
        return mRoot;
    }

    public AppBarLayout getColorAppBarLayout() {
        return mRoot.findViewById(R.id.base_app_bar);
    }

    public Toolbar getToolbar() {
        return mRoot.findViewById(R.id.base_toolbar);
    }
}
