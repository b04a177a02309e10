/*
 * Gives typed access to the ImageView ivCartView and the TextView ivCartViewTips of the
 * pf_shop_view_cart_count layout. bind() wraps a view already inflated from that layout, and the
 * inflate() overloads inflate it; all three use DataBindingUtil's default component. The concrete
 * subclass finds the two views and passes them to the constructor, which stores each in its final
 * field.
 */
package com.platform.usercenter.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class PfShopViewCartCountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCartView;

  @NonNull
  public final TextView ivCartViewTips;

  protected PfShopViewCartCountBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivCartView, TextView ivCartViewTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCartView = ivCartView;
    this.ivCartViewTips = ivCartViewTips;
  }

  public static PfShopViewCartCountBinding bind(@NonNull View view) {
    return (PfShopViewCartCountBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_shop_view_cart_count);
  }

  @NonNull
  public static PfShopViewCartCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return (PfShopViewCartCountBinding)inflateInternal(inflater, R.layout.pf_shop_view_cart_count, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfShopViewCartCountBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToRoot false. The returned root
    // is detached, and its layout params are not resolved against any parent.
    return (PfShopViewCartCountBinding)inflateInternal(inflater, R.layout.pf_shop_view_cart_count, null, false, DataBindingUtil.getDefaultComponent());
  }
}
