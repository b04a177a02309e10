/*
 * Binds layout pf_product_product_detail_item_product_content_small. It holds five views: an
 * avatar image, a cover image, a name text, a title text and a video mark image. It also holds one
 * variable of type ProductContentSmallViewHolder. A subclass finds the views by id, passes them to
 * the constructor and implements setData. Callers obtain instances from the inflate or bind
 * factories. The overloads lacking a component supply DataBindingUtil's default component and
 * forward to the deprecated overloads that reach ViewDataBinding.
 */
package com.heytap.store.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.product.productdetail.adapter.holder.ProductContentSmallViewHolder;
import com.oneplus.member.R;

public abstract class PfProductProductDetailItemProductContentSmallBinding extends ViewDataBinding {
  /**
   * ImageFilterView, so rounding or filters declared in the layout apply to the avatar, unlike the
   * plain ImageView used for the cover.
   */
  @NonNull
  public final ImageFilterView avatarImg;

  @NonNull
  public final ImageView coverImg;

  @NonNull
  public final TextView nameTv;

  @NonNull
  public final TextView titleTv;

  /**
   * Separate image layered over the content; setting its visibility is up to the code that fills
   * the row.
   */
  @NonNull
  public final ImageView videoMarkImg;

  @Bindable
  protected ProductContentSmallViewHolder mData;

  /**
   * Views arrive in a fixed order (avatar, cover, name, title, video mark); the subclass must pass
   * them in that order, because the avatar and cover are not interchangeable types.
   */
  protected PfProductProductDetailItemProductContentSmallBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ImageFilterView avatarImg, ImageView coverImg,
      TextView nameTv, TextView titleTv, ImageView videoMarkImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImg = avatarImg;
    this.coverImg = coverImg;
    this.nameTv = nameTv;
    this.titleTv = titleTv;
    this.videoMarkImg = videoMarkImg;
  }

  public abstract void setData(@Nullable ProductContentSmallViewHolder data);

  @Nullable
  public ProductContentSmallViewHolder getData() {
    return mData;
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Attaches to root only when attachToRoot is true and returns the binding built for the new
    // view.
    return ViewDataBinding.<PfProductProductDetailItemProductContentSmallBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_small, root, attachToRoot, component);
  }

  @NonNull
  public static PfProductProductDetailItemProductContentSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PfProductProductDetailItemProductContentSmallBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfProductProductDetailItemProductContentSmallBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is returned unattached and without container layout params.
    return ViewDataBinding.<PfProductProductDetailItemProductContentSmallBinding>inflateInternal(inflater, R.layout.pf_product_product_detail_item_product_content_small, null, false, component);
  }

  public static PfProductProductDetailItemProductContentSmallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfProductProductDetailItemProductContentSmallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses this layout's id to find the binding for a view already inflated from that layout, then
    // casts it to this type.
    return (PfProductProductDetailItemProductContentSmallBinding)bind(component, view, R.layout.pf_product_product_detail_item_product_content_small);
  }
}
