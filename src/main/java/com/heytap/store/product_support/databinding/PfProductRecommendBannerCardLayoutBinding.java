// Generated binding of layout/pf_product_recommend_banner_card_layout.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the banner card layout's views for callers. A subclass finds them and passes them to the
 * constructor.
 */
public abstract class PfProductRecommendBannerCardLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout;

  @NonNull
  public final com.heytap.store.business.component.view.OStoreBanner viewBannerCard;

  /**
   * _localFieldCount is the number of observable fields the binding watches. The implementation
   * passes 0.
   */
  protected PfProductRecommendBannerCardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.heytap.store.product_support.widget.ExposureConstraintLayout exposureLayout, com.heytap.store.business.component.view.OStoreBanner viewBannerCard) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both references are final and set once here, so they stay tied to the views found when the
    // layout was bound.
    this.exposureLayout = exposureLayout;
    this.viewBannerCard = viewBannerCard;
  }
}
