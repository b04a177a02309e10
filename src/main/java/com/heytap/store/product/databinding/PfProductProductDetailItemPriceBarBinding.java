/*
 * Gives typed access to the view tree built from layout pf_product_product_detail_item_price_bar.
 * It exposes no child views, only one bound variable of type PriceBarViewHolder. The static
 * inflate and bind factories create or attach the binding. The shorter overloads supply
 * DataBindingUtil's default component and forward to the two deprecated overloads, which do the
 * real work. A concrete subclass stores the variable through setData, and getData reads it back
 * from the shared field.
 */
package com.heytap.store.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.product.productdetail.adapter.holder.PriceBarViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemPriceBarBinding extends ViewDataBinding {
  /**
   * Written by a subclass's setData and returned by getData; it stays null until the first call.
   */
  @Bindable
  protected PriceBarViewHolder mData;

  protected PfProductProductDetailItemPriceBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable PriceBarViewHolder data);

  @Nullable
  public PriceBarViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemPriceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout using root's context and attaches it only when attachToRoot is true,
    // then returns the binding the component built for it.
    return ViewDataBinding.<PfProductProductDetailItemPriceBarBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_price_bar, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemPriceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemPriceBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemPriceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the view gets no parent layout params and stays detached until
    // the caller adds it to a container.
    return ViewDataBinding.<PfProductProductDetailItemPriceBarBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_price_bar, null, false, component);
  }

  public static PfProductProductDetailItemPriceBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemPriceBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout, because the framework picks the
    // binding class by that layout id.
    return (PfProductProductDetailItemPriceBarBinding)bind(component, view, R.layout.pf_product_product_detail_item_price_bar);
  }
}
