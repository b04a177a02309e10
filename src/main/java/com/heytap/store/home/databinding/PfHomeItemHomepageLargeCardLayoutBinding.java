/*
 * Offers typed access to the six views of a large product card, so an adapter can fill them
 * directly; nothing is bound through variables. Instances come from bind, applied to a view
 * already inflated from pf_home_item_homepage_large_card_layout, or from a subclass that passes
 * the views it found to the protected constructor.
 */
package com.heytap.store.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.widget.view.OStoreGoodsLabelView;
import com.heytap.store.base.widget.view.PriceTextView;
import com.oneplus.member.R;

/**
 * Binding for the pf_home_item_homepage_large_card_layout layout (a large card of the paging recommend
 * card: product picture or full picture, name, marketing line, price and stock label); it binds no variables.
 */
public abstract class PfHomeItemHomepageLargeCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgProduct;

  @NonNull
  public final ImageView imgWithPic;

  @NonNull
  public final OStoreGoodsLabelView tvItemGoodsLabel;

  @NonNull
  public final PriceTextView tvPrice;

  @NonNull
  public final TextView tvProductMarketing;

  @NonNull
  public final TextView tvProductName;

  protected PfHomeItemHomepageLargeCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgProduct, ImageView imgWithPic, OStoreGoodsLabelView tvItemGoodsLabel, PriceTextView tvPrice,
      TextView tvProductMarketing, TextView tvProductName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgProduct = imgProduct;
    this.imgWithPic = imgWithPic;
    this.tvItemGoodsLabel = tvItemGoodsLabel;
    this.tvPrice = tvPrice;
    this.tvProductMarketing = tvProductMarketing;
    this.tvProductName = tvProductName;
  }

  @Nullable
  public static PfHomeItemHomepageLargeCardLayoutBinding bind(@NonNull View view) {
    return (PfHomeItemHomepageLargeCardLayoutBinding) bind(DataBindingUtil.getDefaultComponent(), view,
        R.layout.pf_home_item_homepage_large_card_layout);
  }
}
