/*
 * Exposes the views of the black card bottom button as final fields, so callers set the prices and
 * the text directly; no binding variables are declared. Instances come from the two static
 * factories: inflate builds a new view tree from the layout, and bind wraps a view already
 * inflated from it. The concrete subclass passes the views it found to the protected constructor.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/**
 * Binding for pf_home_blackcard_bottom_btn: the black card area's bottom buy button with its
 * price, struck-through original price and button text.
 */
public abstract class PfHomeBlackcardBottomBtnBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBlackCardBottomBtn;

  @NonNull
  public final LinearLayout llBlackCardBtnRoot;

  @NonNull
  public final TextView tvBlackcardOpend;

  @NonNull
  public final TextView tvBlackcardPrice;

  @NonNull
  public final TextView tvBlackcardUnderPrice;

  @NonNull
  public final TextView tvBlackcardUnderPriceTag;

  protected PfHomeBlackcardBottomBtnBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clBlackCardBottomBtn, LinearLayout llBlackCardBtnRoot,
      TextView tvBlackcardOpend, TextView tvBlackcardPrice, TextView tvBlackcardUnderPrice,
      TextView tvBlackcardUnderPriceTag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBlackCardBottomBtn = clBlackCardBottomBtn;
    this.llBlackCardBtnRoot = llBlackCardBtnRoot;
    this.tvBlackcardOpend = tvBlackcardOpend;
    this.tvBlackcardPrice = tvBlackcardPrice;
    this.tvBlackcardUnderPrice = tvBlackcardUnderPrice;
    this.tvBlackcardUnderPriceTag = tvBlackcardUnderPriceTag;
  }

  @NonNull
  public static PfHomeBlackcardBottomBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root; with false, root only supplies layout
    // parameters. Both factories use the default DataBindingComponent.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_blackcard_bottom_btn, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PfHomeBlackcardBottomBtnBinding bind(@NonNull View view) {
    // Wraps a view already inflated from pf_home_blackcard_bottom_btn, such as one inside an
    // include, instead of inflating a new one.
    return (PfHomeBlackcardBottomBtnBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_home_blackcard_bottom_btn);
  }
}
