/*
 * The concrete toolbar binding finds the views by id once, in mapBindings, and passes them up to
 * the abstract class. The layout has no variables, so binding does nothing beyond clearing a dirty
 * flag that the constructor sets.
 */
package com.heytap.store.base.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfCoreBaseToolBarLayoutBindingImpl extends PfCoreBaseToolBarLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is the root, so four views need an
   * array of 5.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.base_toolbar_layout, 1);
    sViewsWithIds.put(R.id.tb, 2);
    sViewsWithIds.put(R.id.web_brower_back_titel, 3);
    sViewsWithIds.put(R.id.base_toolbar_layout_webview, 4);
  }

  /**
   * Starts at -1, with all bits set, so hasPendingBindings is true until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1;

  public PfCoreBaseToolBarLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PfCoreBaseToolBarLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (com.heytap.nearx.uikit.widget.NearToolbar) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, which executeBindings settles by zeroing the
    // flags.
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
    // Accepts any variable id without storing it, since the layout declares none.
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
