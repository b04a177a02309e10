// Generated binding of layout/pf_product_recommend_live_card_layout.xml: finds its views.
package com.heytap.store.product_support.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

/**
 * Finds the live card's root and card view. It has no variables, so binding only clears its dirty
 * flag.
 */
public class PfProductRecommendLiveCardLayoutBindingImpl extends PfProductRecommendLiveCardLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * All bits set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    // Only the live card view has an id entry, at slot 2. Slot 0 is the root, and slot 1 is not
    // filled from this map.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_live_card, 2);
  }

  public PfProductRecommendLiveCardLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots, indexes 0 to 2, are enough for the highest mapped slot, 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PfProductRecommendLiveCardLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root is cast to ExposureConstraintLayout, so the layout's top view must be that class.
    super(bindingComponent, root, 0, (com.heytap.store.product_support.widget.ExposureConstraintLayout) bindings[0], (com.heytap.store.business.component.view.OStoreLiveCardView) bindings[2]);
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
