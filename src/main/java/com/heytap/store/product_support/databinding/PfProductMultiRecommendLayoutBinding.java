// Generated binding of layout/pf_product_multi_recommend_layout.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * A tab container and a tab layout, both final and set once by the constructor.
 */
public abstract class PfProductMultiRecommendLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout pfProductMultiTabParent;

  @NonNull
  public final com.heytap.nearx.uikit.widget.NearTabLayout pfProductRecommendTabLayout;

  /**
   * The Impl passes the first root view as _root, together with the two views it casts from its
   * bindings.
   */
  protected PfProductMultiRecommendLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout pfProductMultiTabParent, com.heytap.nearx.uikit.widget.NearTabLayout pfProductRecommendTabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pfProductMultiTabParent = pfProductMultiTabParent;
    this.pfProductRecommendTabLayout = pfProductRecommendTabLayout;
  }
}
