/*
 * Declares what a screen calls to move between its state views and its content. It covers binding
 * the layout the views go into and registering creators that replace a state's standard view. It
 * also covers showing or hiding each state, either by key or through a method per state. The bean
 * overloads carry what to show, and the no-argument ones pass nothing. StateViewHelper is the
 * implementation in this code.
 */
package com.heytap.store.base.core.state;

import android.view.ViewGroup;

import com.heytap.store.base.widget.state.data.StateEmptyBean;
import com.heytap.store.base.widget.state.data.StateErrorBean;
import com.heytap.store.base.widget.state.data.StateLoadBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The state views (loading, empty, error, network error and custom ones) a screen shows over its content. */
public interface IStateViewHelper {
    void hideStateView(String stateViewKey);

    void showStateView(String stateViewKey);

    boolean containsStateView(String stateViewKey);

    boolean containsNoneStateView();

    /**
     * StateViewHelper passes the scene, background colour, click action and isFullScreenCenter to
     * the standard state view it adds to stateLayout.
     */
    void bindStateLayout(ViewGroup stateLayout, String scene, Integer stateBgColor,
                         Function2<String, String, Unit> stateClickAction, boolean isCustomLayout, boolean isFullScreenCenter);

    void hideStateLayout();

    void showStateLayout();

    void updateLoadRes(StateLoadBean loadBean);

    void updateEmptyRes(StateEmptyBean emptyBean);

    void addLoadingViewCreator(StateViewService service);

    void addErrorViewCreator(StateViewService service);

    void addNetworkErrorViewCreator(StateViewService service);

    void addEmptyViewCreator(StateViewService service);

    /**
     * A key given here replaces whatever creator that key had before.
     */
    void addCreator(String stateViewKey, StateViewService service);

    void showLoadingView();

    void showLoadView(StateLoadBean bean);

    void hideLoadingView();

    void showErrorStateView(Exception exception);

    void showContentView();

    void showEmptyView();

    void showEmptyView(StateEmptyBean bean);

    void showNetWorkErrorView();

    void showNetWorkErrorView(StateErrorBean bean);

    void showErrorView();

    void showErrorView(StateErrorBean bean);
}
