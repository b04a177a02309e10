/*
 * Finds the live reservation layout's views once, then tracks whether anything must be rebound.
 * The constructor maps the view tree into a three-slot array (root, included header, list), passes
 * the slots to the parent constructor, tags the root and marks everything dirty. Rebind state
 * lives in mDirtyFlags, guarded by this binding's own lock, and is combined with the header's
 * state. Invalidation, the pending check, the lifecycle owner and execution are each forwarded to
 * the header binding.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.heytap.store.home.BR;
import com.oneplus.member.R;

public class PfHomeLiveReservationNewBindingImpl extends PfHomeLiveReservationNewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // The table is sized for three slots; slot 0, the root, holds one include, and the header
    // layout goes into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0,
        new String[] {"pf_home_product_header_layout"},
        new int[] {1},
        new int[] {R.layout.pf_home_product_header_layout});
    sViewsWithIds = new SparseIntArray();
    // The list has no binding expressions, so it is found by its id and placed in slot 2.
    sViewsWithIds.put(R.id.live_rv, 2);
  }

  /**
   * Bit 0x1 marks a header change and bit 0x2 marks a full invalidation; starting at -1 sets every
   * bit, so a fresh binding counts as pending.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  public PfHomeLiveReservationNewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PfHomeLiveReservationNewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field is observed, at index 0: the contained header binding, which onFieldChange
    // handles.
    super(bindingComponent, root, 1
        , (com.heytap.store.home.databinding.PfHomeProductHeaderLayoutBinding) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the layout tag that mapBindings used to find the root; setRootTag then tags the root
    // with this binding.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment drops any earlier header bit; the full-rebind bit already makes the
        // binding pending.
        mDirtyFlags = 0x2L;
    }
    headLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // The header can still have pending work when this binding's flags are clear, so both are
    // checked.
    if (headLayout.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    headLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable is stored here; any id is reported as set.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeHeadLayout((com.heytap.store.home.databinding.PfHomeProductHeaderLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeadLayout(PfHomeProductHeaderLayoutBinding HeadLayout, int fieldId) {
    // Only a whole-binding change of the header (BR._all) sets the header bit; any other field id
    // reports no change.
    if (fieldId == BR._all) {
      synchronized(this) {
              mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Flags are cleared under the lock before the header runs, so an invalidation during the
      // header pass leaves this binding pending again.
      mDirtyFlags = 0;
    }
    executeBindingsOn(headLayout);
  }
}
