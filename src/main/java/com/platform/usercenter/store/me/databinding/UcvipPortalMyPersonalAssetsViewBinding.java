/*
 * Declares the personal assets layout's six text views, three Text/Value pairs, as final fields
 * set once by a subclass constructor. bind wraps a tree already inflated from
 * ucvip_portal_my_personal_assets_view, while the inflate overloads build one via inflateInternal.
 * All three use DataBindingUtil's default component and cast the result to this type.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcvipPortalMyPersonalAssetsViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView myCoinageText;

  @NonNull
  public final TextView myCoinageValue;

  @NonNull
  public final TextView myCouponText;

  @NonNull
  public final TextView myCouponValue;

  @NonNull
  public final TextView myPointsText;

  @NonNull
  public final TextView myPointsValue;

  /**
   * The six views follow alphabetical name order, and the Impl feeds them from slots 6 down to 1;
   * because all of them share one type, a reordered parameter swaps two TextViews without any
   * compile error.
   */
  protected UcvipPortalMyPersonalAssetsViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView myCoinageText, TextView myCoinageValue, TextView myCouponText, TextView myCouponValue, TextView myPointsText, TextView myPointsValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myCoinageText = myCoinageText;
    this.myCoinageValue = myCoinageValue;
    this.myCouponText = myCouponText;
    this.myCouponValue = myCouponValue;
    this.myPointsText = myPointsText;
    this.myPointsValue = myPointsValue;
  }

  public static UcvipPortalMyPersonalAssetsViewBinding bind(@NonNull View view) {
    return (UcvipPortalMyPersonalAssetsViewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.ucvip_portal_my_personal_assets_view);
  }

  @NonNull
  public static UcvipPortalMyPersonalAssetsViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return (UcvipPortalMyPersonalAssetsViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_personal_assets_view, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipPortalMyPersonalAssetsViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and the view is not attached, so the caller must add the returned root to
    // a container.
    return (UcvipPortalMyPersonalAssetsViewBinding)inflateInternal(inflater, R.layout.ucvip_portal_my_personal_assets_view, null, false, DataBindingUtil.getDefaultComponent());
  }
}
