/*
 * Gives typed access to layout pf_product_product_detail_item_product_content_more. It exposes no
 * named child views, only one bound variable of type ProductContentMoreViewHolder. The static
 * inflate factories build the view tree, and bind wraps a view that already exists. Overloads
 * without a component argument fill in DataBindingUtil's default component and delegate to the
 * deprecated overloads. A concrete subclass implements setData, which stores the variable that
 * getData returns.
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

import com.heytap.store.product.productdetail.adapter.holder.ProductContentMoreViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductContentMoreBinding extends ViewDataBinding {
  @Bindable
  protected ProductContentMoreViewHolder mData;

  protected PfProductProductDetailItemProductContentMoreBinding(Object _bindingComponent,
      View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable ProductContentMoreViewHolder data);

  @Nullable
  public ProductContentMoreViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates with root's context; the view joins root only when attachToRoot is true.
    return ViewDataBinding.<PfProductProductDetailItemProductContentMoreBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_more, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductContentMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductContentMoreBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentMoreBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Returns a detached view with no parent layout params; the caller must add it somewhere.
    return ViewDataBinding.<PfProductProductDetailItemProductContentMoreBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_more, null, false, component);
  }

  public static PfProductProductDetailItemProductContentMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductContentMoreBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The binding is found by this layout's id, so the cast assumes the view was inflated from
    // this layout.
    return (PfProductProductDetailItemProductContentMoreBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_content_more);
  }
}
