/*
 * Builds the black card button binding from an inflated view: mapBindings fills a six-slot array,
 * the private constructor casts each slot into the base class's fields, and invalidateAll sets the
 * one dirty bit and schedules a rebind. No variables are bound, so executeBindings only clears the
 * flags and hasPendingBindings turns false after the first pass.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfHomeBlackcardBottomBtnBindingImpl extends PfHomeBlackcardBottomBtnBinding {
  /**
   * There are no included layouts to resolve.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root button layout; slots 1 to 5 are found by view id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ll_black_card_btn_root, 1);
    sViewsWithIds.put(R.id.tv_blackcard_price, 2);
    sViewsWithIds.put(R.id.tv_blackcard_under_price_tag, 3);
    sViewsWithIds.put(R.id.tv_blackcard_under_price, 4);
    sViewsWithIds.put(R.id.tv_blackcard_opend, 5);
  }

  /**
   * -1 sets every bit until the constructor's invalidateAll narrows the flags to 0x1.
   */
  private long mDirtyFlags = -1;

  public PfHomeBlackcardBottomBtnBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private PfHomeBlackcardBottomBtnBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from field order: tvBlackcardOpend comes from slot 5 and
    // tvBlackcardUnderPriceTag from slot 3, matching sViewsWithIds, so swapping two slots would
    // still cast but would bind the wrong views.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // The layout tag is not needed once the views are found; setRootTag then stores this binding
    // on the root, so later lookups on that view find it.
    this.clBlackCardBottomBtn.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
