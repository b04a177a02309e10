/*
 * Gives typed access to uc_store_home_overlap_cardview's ImageView defaultbackground and
 * ViewPager2 viewPager. bind() wraps a view already inflated from that layout, and the inflate()
 * overloads inflate it; each uses DataBindingUtil's default component and casts to this type. The
 * concrete subclass locates both views and passes them to the constructor, which keeps them in
 * final fields.
 */
package com.platform.usercenter.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcStoreHomeOverlapCardviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView defaultbackground;

  @NonNull
  public final ViewPager2 viewPager;

  protected UcStoreHomeOverlapCardviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView defaultbackground, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultbackground = defaultbackground;
    this.viewPager = viewPager;
  }

  public static UcStoreHomeOverlapCardviewBinding bind(@NonNull View view) {
    return (UcStoreHomeOverlapCardviewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.uc_store_home_overlap_cardview);
  }

  @NonNull
  public static UcStoreHomeOverlapCardviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return (UcStoreHomeOverlapCardviewBinding)inflateInternal(inflater, R.layout.uc_store_home_overlap_cardview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcStoreHomeOverlapCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the root is detached and its layout
    // params are not resolved.
    return (UcStoreHomeOverlapCardviewBinding)inflateInternal(inflater, R.layout.uc_store_home_overlap_cardview, null, false, DataBindingUtil.getDefaultComponent());
  }
}
