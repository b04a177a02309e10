/*
 * Wraps layout pf_product_product_detail_item_product_advertise in a typed binding that holds its
 * RecyclerView and one variable of type ProductAdvertiseViewHolder. Callers either inflate a fresh
 * view tree or bind to a view that already exists. Each overload without a component argument
 * passes DataBindingUtil's default component on to the deprecated overload that calls into
 * ViewDataBinding. Storing the variable is left to a subclass's setData; getData only returns the
 * protected field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.store.product.productdetail.adapter.holder.ProductAdvertiseViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductAdvertiseBinding extends ViewDataBinding {
  /**
   * The layout's list view, handed in by the subclass constructor once views are looked up by id;
   * being final, it stays the same view for the binding's lifetime.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected ProductAdvertiseViewHolder mData;

  protected PfProductProductDetailItemProductAdvertiseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setData(@Nullable ProductAdvertiseViewHolder data);

  @Nullable
  public ProductAdvertiseViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductAdvertiseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is false, root still supplies layout params to the inflated view, but the
    // caller must attach it.
    return ViewDataBinding.<PfProductProductDetailItemProductAdvertiseBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_advertise, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductAdvertiseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductAdvertiseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductAdvertiseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent, so the returned root view has no layout params from a container.
    return ViewDataBinding.<PfProductProductDetailItemProductAdvertiseBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_advertise, null, false, component);
  }

  public static PfProductProductDetailItemProductAdvertiseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductAdvertiseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind chooses the binding by the layout id, so the cast relies on the view
    // coming from this layout.
    return (PfProductProductDetailItemProductAdvertiseBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_advertise);
  }
}
