/*
 * Binds the personal assets layout to the parent's typed fields. One walk from the LinearLayout
 * root fills seven slots, six of them text views keyed by id, which go to the parent as typed
 * fields. The root's plain tag is cleared and this binding is stored on it. After that only the
 * dirty flag changes: invalidateAll sets it, and executeBindings clears it without evaluating
 * anything, because the layout declares no variables.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipPortalMyPersonalAssetsViewBindingImpl extends UcvipPortalMyPersonalAssetsViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.my_points_value, 1);
    sViewsWithIds.put(R.id.my_points_text, 2);
    sViewsWithIds.put(R.id.my_coupon_value, 3);
    sViewsWithIds.put(R.id.my_coupon_text, 4);
    sViewsWithIds.put(R.id.my_coinage_value, 5);
    sViewsWithIds.put(R.id.my_coinage_text, 6);
  }

  private long mDirtyFlags = -1L;

  public UcvipPortalMyPersonalAssetsViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the root slot plus six ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private UcvipPortalMyPersonalAssetsViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Worked order: my_coinage_text is slot 6 and myCoinageText is the parent's first field, so
    // the slots are passed from 6 down to 1.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets the flag to 1 and asks for a rebind; hasPendingBindings stays true until that pass
    // clears the flag.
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
