/*
 * Holds typed references to three views of layout
 * pf_product_product_detail_item_product_content_big: a cover image, a name text and a title text.
 * It also holds one bound variable of type ProductContentBigViewHolder. The factories either
 * inflate the layout or bind to an existing view. Overloads without a component argument supply
 * DataBindingUtil's default component and funnel into the deprecated pair that calls
 * ViewDataBinding. The view fields are fixed at construction by a subclass, which also implements
 * setData so that getData can return the stored holder.
 */
package com.heytap.store.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.product.productdetail.adapter.holder.ProductContentBigViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductContentBigBinding extends ViewDataBinding {
  /**
   * ImageFilterView rather than a plain ImageView, so any rounding or filtering set in the layout
   * applies to the cover.
   */
  @NonNull
  public final ImageFilterView coverImg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView titleTv;

  @Bindable
  protected ProductContentBigViewHolder mData;

  /**
   * The subclass passes the three views it found by id in the inflated tree; all three fields are
   * final and non-null from then on.
   */
  protected PfProductProductDetailItemProductContentBigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageFilterView coverImg, TextView nameTv, TextView titleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImg = coverImg;
    this.nameTv = nameTv;
    this.titleTv = titleTv;
  }

  public abstract void setData(@Nullable ProductContentBigViewHolder data);

  @Nullable
  public ProductContentBigViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentBigBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Attaches to root only when attachToRoot is true; otherwise root serves only for layout
    // params.
    return ViewDataBinding.<PfProductProductDetailItemProductContentBigBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_big, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductContentBigBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductContentBigBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentBigBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Builds the view tree with no parent and returns it unattached.
    return ViewDataBinding.<PfProductProductDetailItemProductContentBigBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_big, null, false, component);
  }

  public static PfProductProductDetailItemProductContentBigBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductContentBigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Finds the binding by this layout's id and casts it, which assumes the view was inflated from
    // this layout.
    return (PfProductProductDetailItemProductContentBigBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_content_big);
  }
}
