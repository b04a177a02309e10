/*
 * Gives typed access to pf_web_fragment_layout's CartCountView cartCountView and FrameLayout
 * pfWebContainerLayout. bind() wraps a view already inflated from that layout, while the inflate()
 * overloads inflate it; all three use DataBindingUtil's default component and cast the result to
 * this type. The concrete subclass locates both views and hands them to the constructor, which
 * keeps them in final fields.
 */
package com.platform.usercenter.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import com.platform.usercenter.shop.view.CartCountView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class PfWebFragmentLayoutBinding extends ViewDataBinding {
  @NonNull
  public final CartCountView cartCountView;

  @NonNull
  public final FrameLayout pfWebContainerLayout;

  /**
   * _localFieldCount is passed up unchanged; the concrete subclass passes 0, as this layout
   * observes no fields.
   */
  protected PfWebFragmentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, CartCountView cartCountView, FrameLayout pfWebContainerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartCountView = cartCountView;
    this.pfWebContainerLayout = pfWebContainerLayout;
  }

  public static PfWebFragmentLayoutBinding bind(@NonNull View view) {
    return (PfWebFragmentLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_web_fragment_layout);
  }

  @NonNull
  public static PfWebFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return (PfWebFragmentLayoutBinding)inflateInternal(inflater, R.layout.pf_web_fragment_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfWebFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return (PfWebFragmentLayoutBinding)inflateInternal(inflater, R.layout.pf_web_fragment_layout, null, false, DataBindingUtil.getDefaultComponent());
  }
}
