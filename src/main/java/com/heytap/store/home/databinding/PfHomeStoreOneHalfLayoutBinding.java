/*
 * Holds the views of the pf_home_store_one_half_layout layout and makes instances of itself. Each
 * inflate overload that takes no component uses DataBindingUtil's default one and then reaches
 * ViewDataBinding.inflateInternal with this layout's id. Views that are already inflated are
 * wrapped through bind, which casts the result to this type.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;

/**
 * Binding for pf_home_store_one_half_layout: two titles, an outer background, an item
 * list and an included product header binding.
 */
public abstract class PfHomeStoreOneHalfLayoutBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ImageView itemOuterBg;

  @NonNull
  public final TextView itemSecondTitle;

  @NonNull
  public final TextView itemTitle;

  /**
   * The binding of the included header layout, not a plain view, so the header's own fields are
   * reached through it.
   */
  @NonNull
  public final PfHomeProductHeaderLayoutBinding multiTypeHeader;

  protected PfHomeStoreOneHalfLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView itemList, ImageView itemOuterBg,
      TextView itemSecondTitle, TextView itemTitle,
      PfHomeProductHeaderLayoutBinding multiTypeHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemList = itemList;
    this.itemOuterBg = itemOuterBg;
    this.itemSecondTitle = itemSecondTitle;
    this.itemTitle = itemTitle;
    this.multiTypeHeader = multiTypeHeader;
    // Registers the header's binding as part of this one, so pending bindings of the header run
    // together with this binding's.
    setContainedBinding(this.multiTypeHeader);
  }

  @NonNull
  public static PfHomeStoreOneHalfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeStoreOneHalfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root only supplies layout params unless attachToRoot is true, in
    // which case the inflated view is added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_store_one_half_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PfHomeStoreOneHalfLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeStoreOneHalfLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // parent and give it layout params.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_store_one_half_layout, null, false, component);
  }

  public static PfHomeStoreOneHalfLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfHomeStoreOneHalfLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of pf_home_store_one_half_layout, or the cast to this type
    // fails.
    return (PfHomeStoreOneHalfLayoutBinding)bind(component, view, R.layout.pf_home_store_one_half_layout);
  }
}
