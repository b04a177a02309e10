// Generated binding of layout/pf_product_recommend_single_flow_layout.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the single flow layout's title row, its title text and its list. Unlike the card bindings,
 * the root is not kept as a field here.
 */
public abstract class PfProductRecommendSingleFlowLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout pfProductRecommendSingleFlowTitleLayout;

  @NonNull
  public final android.widget.TextView pfProductRecommendSingleFlowTitle;

  /**
   * The list is a ChildRecyclerView rather than a plain RecyclerView, so callers reach that
   * class's methods through this field.
   */
  @NonNull
  public final com.heytap.store.base.widget.recyclerview.ChildRecyclerView pfProductRecommendSingleFlowList;

  /**
   * _localFieldCount is the number of observable fields watched. The implementation passes 0, so
   * no field changes are tracked.
   */
  protected PfProductRecommendSingleFlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout pfProductRecommendSingleFlowTitleLayout, android.widget.TextView pfProductRecommendSingleFlowTitle, com.heytap.store.base.widget.recyclerview.ChildRecyclerView pfProductRecommendSingleFlowList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pfProductRecommendSingleFlowTitleLayout = pfProductRecommendSingleFlowTitleLayout;
    this.pfProductRecommendSingleFlowTitle = pfProductRecommendSingleFlowTitle;
    this.pfProductRecommendSingleFlowList = pfProductRecommendSingleFlowList;
  }
}
