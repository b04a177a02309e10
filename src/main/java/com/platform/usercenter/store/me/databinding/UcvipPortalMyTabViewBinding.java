/*
 * Declares the tab bar layout's four views as final fields, filled once by a subclass constructor
 * in parameter order. bind wraps an existing tree inflated from ucvip_portal_my_tab_view. The
 * inflate overloads create one via inflateInternal, and all three use DataBindingUtil's default
 * component.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import com.platform.usercenter.shop.view.CartCountView;
import com.platform.usercenter.store.home.widget.RedDotView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcvipPortalMyTabViewBinding extends ViewDataBinding {
  @NonNull
  public final CartCountView cartCountView;

  @NonNull
  public final ImageView imgMessage;

  @NonNull
  public final ImageView imgSetting;

  @NonNull
  public final RedDotView rdMessage;

  /**
   * The views come in alphabetical field order: cartCountView is first, though the Impl maps its
   * id to slot 3.
   */
  protected UcvipPortalMyTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount, CartCountView cartCountView, ImageView imgMessage, ImageView imgSetting, RedDotView rdMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartCountView = cartCountView;
    this.imgMessage = imgMessage;
    this.imgSetting = imgSetting;
    this.rdMessage = rdMessage;
  }

  public static UcvipPortalMyTabViewBinding bind(@NonNull View view) {
    return (UcvipPortalMyTabViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ucvip_portal_my_tab_view);
  }

  @NonNull
  public static UcvipPortalMyTabViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the tree is added to root; otherwise root only supplies the layout
    // params of the top view.
    return (UcvipPortalMyTabViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_tab_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipPortalMyTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return (UcvipPortalMyTabViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_tab_view, null, false, DataBindingUtil.getDefaultComponent());
  }
}
