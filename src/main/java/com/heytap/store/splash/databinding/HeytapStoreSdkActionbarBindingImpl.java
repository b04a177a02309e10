/*
 * Binds the action bar layout, which has no variables or expressions. The constructor finds the
 * four id views through mapBindings, hands them to HeytapStoreSdkActionbarBinding, tags the root
 * and marks everything dirty. A rebind only clears the dirty flag, so setVariable accepts any id
 * and field changes never cause work.
 */
package com.heytap.store.splash.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class HeytapStoreSdkActionbarBindingImpl extends HeytapStoreSdkActionbarBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Each number is a slot in the array that mapBindings fills, and the private constructor casts
    // slots 1 to 4 in this order. Slot 0 holds the root, whose tag is cleared.
    sViewsWithIds.put(R.id.iv_back, 1);
    sViewsWithIds.put(R.id.vf_search, 2);
    sViewsWithIds.put(R.id.iv_message_view, 3);
    sViewsWithIds.put(R.id.iv_message_view_tips, 4);
  }

  private long mDirtyFlags = -1;

  public HeytapStoreSdkActionbarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root plus the four id views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HeytapStoreSdkActionbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ViewFlipper) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag this binding uses; hasPendingBindings reports true until
        // executeBindings sets the flags back to 0.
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
