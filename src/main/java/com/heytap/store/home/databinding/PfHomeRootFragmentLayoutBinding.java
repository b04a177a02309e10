/*
 * Holds typed references to the views of the pf_home_root_fragment_layout layout: a root
 * ConstraintLayout, a view pager, a top bar ConstraintLayout, a tab layout, its fade foreground
 * view, a left icon view, and cart count, message count and search views. Callers reach these
 * views through the public final fields after calling one of the static inflate or bind overloads.
 * The overloads without a component fill in DataBindingUtil's default component, then call the
 * shared ViewDataBinding helpers with this layout's id. No included layout is held, so the
 * constructor only stores the views.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.platform.usercenter.shop.view.CartCountView;
import com.heytap.store.base.core.view.MessageCountView;
import com.heytap.store.base.core.view.ToolbarCustomIconView;
import com.heytap.store.base.core.view.search.SearchLayout;
import com.heytap.store.homemodule.view.AlphaControlTabLayout;
import com.heytap.store.homemodule.view.HomeRootViewPager;
import com.heytap.store.homemodule.view.HomeTabLayoutFadeForeground;
import com.oneplus.member.R;

public abstract class PfHomeRootFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CartCountView cartCountView;

  @NonNull
  public final MessageCountView messageCountView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final HomeTabLayoutFadeForeground rootTabFadeForeground;

  @NonNull
  public final AlphaControlTabLayout rootTabLayout;

  @NonNull
  public final ToolbarCustomIconView rootTabLeftAd;

  @NonNull
  public final ConstraintLayout rootTopBarLayout;

  @NonNull
  public final HomeRootViewPager rootViewPager;

  @NonNull
  public final SearchLayout searchLayout;

  protected PfHomeRootFragmentLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CartCountView cartCountView, MessageCountView messageCountView,
      ConstraintLayout rootContainer, HomeTabLayoutFadeForeground rootTabFadeForeground,
      AlphaControlTabLayout rootTabLayout, ToolbarCustomIconView rootTabLeftAd,
      ConstraintLayout rootTopBarLayout, HomeRootViewPager rootViewPager,
      SearchLayout searchLayout) {
    // The local field count is passed through; the concrete class gives 0 because nothing in this
    // layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartCountView = cartCountView;
    this.messageCountView = messageCountView;
    // rootContainer is the root view of the layout, and it sits in mapping slot 0.
    this.rootContainer = rootContainer;
    this.rootTabFadeForeground = rootTabFadeForeground;
    this.rootTabLayout = rootTabLayout;
    this.rootTabLeftAd = rootTabLeftAd;
    this.rootTopBarLayout = rootTopBarLayout;
    this.rootViewPager = rootViewPager;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public static PfHomeRootFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root; with false, a non-null root is
    // only used to build layout params for the tree's top view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeRootFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_root_fragment_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PfHomeRootFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeRootFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view to a
    // container itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_root_fragment_layout, null, false, component);
  }

  public static PfHomeRootFragmentLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfHomeRootFragmentLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The shared helper resolves the binding for this layout id from the view, and the cast
    // narrows its general return type.
    return (PfHomeRootFragmentLayoutBinding)bind(component, view, R.layout.pf_home_root_fragment_layout);
  }
}
