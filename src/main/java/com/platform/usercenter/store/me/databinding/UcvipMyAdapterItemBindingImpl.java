/*
 * Binds an item layout whose FrameLayout root holds one tool view. The constructor collects both
 * views into slots and passes the tool view to the parent binding. The dirty flag is the only
 * state: invalidateAll sets it, and executeBindings clears it and does nothing else, because the
 * layout declares no variables.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.FrameLayout;
import com.platform.usercenter.store.me.widget.MyCommonToolView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipMyAdapterItemBindingImpl extends UcvipMyAdapterItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.myCommonToolView, 1);
  }

  /**
   * Every bit is set (-1L), so hasPendingBindings is true from construction until the first
   * executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public UcvipMyAdapterItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private UcvipMyAdapterItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (MyCommonToolView) bindings[1]
        );
    ((FrameLayout) bindings[0]).setTag(null);
    // setRootTag stores this binding on the root under a keyed tag, apart from the plain tag
    // cleared just above, so DataBindingUtil.getBinding can find it from the root view.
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
