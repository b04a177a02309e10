/*
 * Gives typed access to uc_store_home_fragment_layout's FrameLayout pfHomeContainerLayout and
 * HomeToolbarView storeHomeToolbar. bind() wraps a view already inflated from that layout, and the
 * two inflate() overloads inflate it. Each of the three passes DataBindingUtil's default component
 * and casts the result to this type. The concrete subclass finds both views and gives them to the
 * constructor, which fixes them in final fields.
 */
package com.platform.usercenter.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.platform.usercenter.store.home.widget.HomeToolbarView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcStoreHomeFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout pfHomeContainerLayout;

  @NonNull
  public final HomeToolbarView storeHomeToolbar;

  protected UcStoreHomeFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout pfHomeContainerLayout, HomeToolbarView storeHomeToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pfHomeContainerLayout = pfHomeContainerLayout;
    this.storeHomeToolbar = storeHomeToolbar;
  }

  public static UcStoreHomeFragmentLayoutBinding bind(@NonNull View view) {
    return (UcStoreHomeFragmentLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.uc_store_home_fragment_layout);
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; with false, root only supplies
   * layout params.
   */
  @NonNull
  public static UcStoreHomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return (UcStoreHomeFragmentLayoutBinding)inflateInternal(inflater, R.layout.uc_store_home_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcStoreHomeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false, so the root comes
    // back detached.
    return (UcStoreHomeFragmentLayoutBinding)inflateInternal(inflater, R.layout.uc_store_home_fragment_layout, null, false, DataBindingUtil.getDefaultComponent());
  }
}
