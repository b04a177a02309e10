// Generated binding of layout/pf_product_recomend_one_card_item.xml: its views by id and its view model.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the one-card product item, plus a RecommendCardViewModel variable. The views are final
 * and set once. Only the view model changes after construction.
 */
public abstract class PfProductRecomendOneCardItemBinding extends ViewDataBinding {
  @NonNull
  public final com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout;

  @NonNull
  public final android.widget.ImageView pfProductRecommendCardProductImage;

  @NonNull
  public final com.heytap.store.base.widget.view.OStoreGoodsLabelView tvGoodsLabel;

  @NonNull
  public final android.widget.LinearLayout pfProductRecommendCardProductNameLabelLl;

  @NonNull
  public final android.widget.ImageView pfProductRecommendCardProductNameLabel;

  @NonNull
  public final android.widget.TextView pfProductRecommendCardProductName;

  @NonNull
  public final android.widget.TextView pfProductRecommendCardSecondTitle;

  @NonNull
  public final com.heytap.store.product_support.widget.DiscountLabelLayout pfProductRecommendCardLabelLayout;

  @NonNull
  public final com.heytap.store.base.widget.view.PriceTextView pfProductRecommendCardPrice;

  @NonNull
  public final android.widget.ImageView pfProductRecommendCardBtnMore;

  /**
   * Protected so that the Impl's setViewModel can write it directly. It is null until the first
   * setViewModel call.
   */
  @Bindable
  protected com.heytap.store.product_support.viewmodel.RecommendCardViewModel mViewModel;

  /**
   * Each implementation stores the model and schedules a rebind. The views then read title, second
   * title, visibilities and card data from it.
   */
  public abstract void setViewModel(@Nullable com.heytap.store.product_support.viewmodel.RecommendCardViewModel viewModel);

  @Nullable
  public com.heytap.store.product_support.viewmodel.RecommendCardViewModel getViewModel() {
    // Returns the last model passed to setViewModel, or null if none has been set.
    return mViewModel;
  }

  /**
   * The parameter order must match the slot order the Impl casts, with slot 0 as exposureLayout
   * and slots 2 to 10 for the rest.
   */
  protected PfProductRecomendOneCardItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout, android.widget.ImageView pfProductRecommendCardProductImage, com.heytap.store.base.widget.view.OStoreGoodsLabelView tvGoodsLabel, android.widget.LinearLayout pfProductRecommendCardProductNameLabelLl, android.widget.ImageView pfProductRecommendCardProductNameLabel, android.widget.TextView pfProductRecommendCardProductName, android.widget.TextView pfProductRecommendCardSecondTitle, com.heytap.store.product_support.widget.DiscountLabelLayout pfProductRecommendCardLabelLayout, com.heytap.store.base.widget.view.PriceTextView pfProductRecommendCardPrice, android.widget.ImageView pfProductRecommendCardBtnMore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.exposureLayout = exposureLayout;
    this.pfProductRecommendCardProductImage = pfProductRecommendCardProductImage;
    this.tvGoodsLabel = tvGoodsLabel;
    this.pfProductRecommendCardProductNameLabelLl = pfProductRecommendCardProductNameLabelLl;
    this.pfProductRecommendCardProductNameLabel = pfProductRecommendCardProductNameLabel;
    this.pfProductRecommendCardProductName = pfProductRecommendCardProductName;
    this.pfProductRecommendCardSecondTitle = pfProductRecommendCardSecondTitle;
    this.pfProductRecommendCardLabelLayout = pfProductRecommendCardLabelLayout;
    this.pfProductRecommendCardPrice = pfProductRecommendCardPrice;
    this.pfProductRecommendCardBtnMore = pfProductRecommendCardBtnMore;
  }
}
