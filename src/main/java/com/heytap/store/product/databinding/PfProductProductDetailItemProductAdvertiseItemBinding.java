/*
 * Binds layout pf_product_product_detail_item_product_advertise_item to a typed object that
 * carries one variable, a ProductAdvertiseItemViewHolder, and no named child views. Instances come
 * from the static inflate factories, which build the view tree, or from bind, which wraps an
 * already inflated view. Overloads that take no component fill in DataBindingUtil's default
 * component before delegating to the deprecated overloads. A subclass implements setData to store
 * the variable that getData returns.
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

import com.heytap.store.product.productdetail.adapter.holder.ProductAdvertiseItemViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductAdvertiseItemBinding extends ViewDataBinding {
  @Bindable
  protected ProductAdvertiseItemViewHolder mData;

  /**
   * No child views are passed because the layout exposes none by id; the local field count goes
   * straight to the base class.
   */
  protected PfProductProductDetailItemProductAdvertiseItemBinding(Object _bindingComponent,
      View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable ProductAdvertiseItemViewHolder data);

  @Nullable
  public ProductAdvertiseItemViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductAdvertiseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Returns the binding for a freshly inflated layout, attaching it to root only when
    // attachToRoot is true.
    return ViewDataBinding.<PfProductProductDetailItemProductAdvertiseItemBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_advertise_item, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductAdvertiseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductAdvertiseItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductAdvertiseItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and never attaches, so the caller places the view.
    return ViewDataBinding.<PfProductProductDetailItemProductAdvertiseItemBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_advertise_item, null, false, component);
  }

  public static PfProductProductDetailItemProductAdvertiseItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductAdvertiseItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an existing view by looking the binding up through this layout's id; the cast assumes
    // the view was inflated from this layout.
    return (PfProductProductDetailItemProductAdvertiseItemBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_advertise_item);
  }
}
