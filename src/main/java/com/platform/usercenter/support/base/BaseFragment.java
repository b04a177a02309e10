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

/**
 * The member pages' fragment: inflates {@link #getContentLayout()}, under a tool bar titled
 * {@link #getPageTitle()} when {@link #supportBaseToolBar()} says so.
 */
public abstract class BaseFragment extends Fragment {
    protected AppCompatActivity mActivity;
    protected BaseToolbarObserver mToolbarObserver;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    protected int getContentLayout() {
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
            return inflater.inflate(getContentLayout(), container, false);
        }
        mToolbarObserver = new BaseToolbarObserver(mActivity, inflater, getContentLayout(), container);
        if (getPageTitle() != null) {
            mToolbarObserver.getToolbar().setTitle(getPageTitle());
        }
        return mToolbarObserver.getRoot();
    }
}
