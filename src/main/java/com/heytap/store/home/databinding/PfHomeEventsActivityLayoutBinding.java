/*
 * Gives the event page typed access to its search layout and to the frame that hosts its content,
 * with no bound variables. inflate builds the tree with no parent and without attaching it, so the
 * caller must add binding.getRoot() itself, for example as an activity's content view.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.core.view.search.SearchLayout;
import com.oneplus.member.R;

/**
 * Binding for pf_home_events_activity_layout: the event page's search bar above the container of
 * its feed page.
 */
public abstract class PfHomeEventsActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout homeEventsContainer;

  @NonNull
  public final SearchLayout homeEventsSearchLayout;

  protected PfHomeEventsActivityLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout homeEventsContainer, SearchLayout homeEventsSearchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeEventsContainer = homeEventsContainer;
    this.homeEventsSearchLayout = homeEventsSearchLayout;
  }

  @NonNull
  public static PfHomeEventsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters are not applied until the root is added
    // to a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_events_activity_layout, null, false, DataBindingUtil.getDefaultComponent());
  }
}
