/*
 * Concrete binding for the tool item layout. A static SparseIntArray maps three child view ids to
 * array slots 1 to 3. mapBindings fills a four-slot array with the root at slot 0, and the
 * constructor casts each slot to its view type. With no variables or observed fields, the only
 * state is the dirty flag, which invalidateAll sets and executeBindings clears.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipCommonToolItemBindingImpl extends UcvipCommonToolItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot numbers here must match the casts in the private constructor. For example, red_point
    // maps to 2, so bindings[2] is cast to TextView and becomes redPoint.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_tool_item, 1);
    sViewsWithIds.put(R.id.red_point, 2);
    sViewsWithIds.put(R.id.tx_tool_item, 3);
  }

  private long mDirtyFlags = -1L;

  public UcvipCommonToolItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 is the array length: the root plus the three ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private UcvipCommonToolItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        );
    // Only the root is untagged, because the children were found by id rather than by tag.
    this.consTool.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the single flag bit this binding uses, replacing the initial all-ones value.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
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
