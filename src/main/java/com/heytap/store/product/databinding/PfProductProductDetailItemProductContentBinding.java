/*
 * Binds layout pf_product_product_detail_item_product_content. It exposes a title text, an
 * ArrowView for the "more" control and a RecyclerView of content items, plus one variable of type
 * ProductContentViewHolder. PfProductProductDetailItemProductContentBindingImpl is the concrete
 * form: it locates the three views by id and passes them to this constructor. The factory
 * overloads without a component fill in DataBindingUtil's default component and defer to the
 * deprecated overloads, which inflate or bind through ViewDataBinding.
 */
package com.heytap.store.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.store.product.productdetail.adapter.holder.ProductContentViewHolder;
import com.heytap.store.product.productdetail.widget.ArrowView;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductContentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvContent;

  /**
   * Custom ArrowView bound to the view with id tv_content_more; the Impl fills it from slot 2 of
   * its bindings array.
   */
  @NonNull
  public final ArrowView tvContentMore;

  @NonNull
  public final TextView tvContentTitle;

  @Bindable
  protected ProductContentViewHolder mData;

  /**
   * Argument order matters: the Impl passes its bindings slots 3, 2 and 1 as the list, arrow and
   * title, matching the ids it registered.
   */
  protected PfProductProductDetailItemProductContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView rvContent, ArrowView tvContentMore,
      TextView tvContentTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvContent = rvContent;
    this.tvContentMore = tvContentMore;
    this.tvContentTitle = tvContentTitle;
  }

  public abstract void setData(@Nullable ProductContentViewHolder data);

  @Nullable
  public ProductContentViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates via ViewDataBinding, which builds the Impl for this layout; it attaches to root
    // only when attachToRoot is true.
    return ViewDataBinding.<PfProductProductDetailItemProductContentBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the root view has no container layout params.
    return ViewDataBinding.<PfProductProductDetailItemProductContentBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content, null, false, component);
  }

  public static PfProductProductDetailItemProductContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductContentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding by this layout's id, which yields the Impl when the view came from this
    // layout.
    return (PfProductProductDetailItemProductContentBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_content);
  }
}
