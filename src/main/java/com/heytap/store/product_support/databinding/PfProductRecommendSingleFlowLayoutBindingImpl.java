// Generated binding of layout/pf_product_recommend_single_flow_layout.xml: finds its views.
package com.heytap.store.product_support.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/**
 * Binds a layout whose top level is several views rather than one root. It has no variables, so
 * binding only clears its dirty flag.
 */
public class PfProductRecommendSingleFlowLayoutBindingImpl extends PfProductRecommendSingleFlowLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All bits set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 hold the three views. Slot 0 is not filled from this map.
    sViewsWithIds.put(R.id.pf_product_recommend_single_flow_title_layout, 1);
    sViewsWithIds.put(R.id.pf_product_recommend_single_flow_title, 2);
    sViewsWithIds.put(R.id.pf_product_recommend_single_flow_list, 3);
  }

  /**
   * Takes every top-level view of the layout. mapBindings searches all of them and fills four
   * slots, indexes 0 to 3.
   */
  public PfProductRecommendSingleFlowLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PfProductRecommendSingleFlowLayoutBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    // Only root[0] becomes the binding's root view, while setRootTag below receives the whole
    // array.
    super(bindingComponent, root[0], 0, (android.widget.FrameLayout) bindings[1], (android.widget.TextView) bindings[2], (com.heytap.store.base.widget.recyclerview.ChildRecyclerView) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // With no variables, one bit is enough to mark the layout as needing a pass.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every id is rejected.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound, so a pass only clears the flag, after which hasPendingBindings returns
    // false.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
