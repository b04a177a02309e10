/*
 * Holds the floating ad's picture, its close button and the root layout, along with the
 * FloatingAdData last passed to setModel. A subclass supplies the views and implements setModel,
 * and getModel returns that model, or null if none was set.
 */
package com.heytap.store.home.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.homemodule.data.FloatingAdData;
import com.heytap.store.homemodule.widget.HomeFloatingAdLayout;

/** Binding for pf_home_floating_ad_layout: the floating ad's picture and close button, bound to its model. */
public abstract class PfHomeFloatingAdLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView floatingCloseBtn;

  @NonNull
  public final ImageView floatingIcon;

  /**
   * The root view of the layout.
   */
  @NonNull
  public final HomeFloatingAdLayout homeFloatingLayout;

  @Nullable
  protected FloatingAdData mModel;

  protected PfHomeFloatingAdLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView floatingCloseBtn, ImageView floatingIcon, HomeFloatingAdLayout homeFloatingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingCloseBtn = floatingCloseBtn;
    this.floatingIcon = floatingIcon;
    this.homeFloatingLayout = homeFloatingLayout;
  }

  /**
   * Null is accepted and clears the stored model, while the views keep what they already show.
   */
  public abstract void setModel(@Nullable FloatingAdData model);

  @Nullable
  public FloatingAdData getModel() {
    return mModel;
  }
}
