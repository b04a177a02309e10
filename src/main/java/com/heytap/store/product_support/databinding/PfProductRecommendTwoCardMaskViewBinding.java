// Generated binding of layout/pf_product_recommend_two_card_mask_view.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the three text views of the two-card mask, each a choice the user can tap. The root is not
 * kept as a field.
 */
public abstract class PfProductRecommendTwoCardMaskViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView pfProductRecommendNoCare;

  @NonNull
  public final android.widget.TextView pfProductRecommendNoLike;

  @NonNull
  public final android.widget.TextView pfProductRecommendHadBuy;

  /**
   * The texts arrive in slot order 1, 2, 3, as the implementation's id map assigns them.
   * _localFieldCount is passed as 0.
   */
  protected PfProductRecommendTwoCardMaskViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView pfProductRecommendNoCare, android.widget.TextView pfProductRecommendNoLike, android.widget.TextView pfProductRecommendHadBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    // Final references set once, so they stay tied to the views found when the layout was bound.
    this.pfProductRecommendNoCare = pfProductRecommendNoCare;
    this.pfProductRecommendNoLike = pfProductRecommendNoLike;
    this.pfProductRecommendHadBuy = pfProductRecommendHadBuy;
  }
}
