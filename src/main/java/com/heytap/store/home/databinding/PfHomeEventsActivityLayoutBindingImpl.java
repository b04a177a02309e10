/*
 * Builds the event page binding from its inflated root. mapBindings fills a three-slot array, and
 * the constructor casts slots 2 and 1 into the container and search fields, clears the root's
 * layout tag and records this binding on the root. With nothing to bind, invalidateAll only sets
 * the dirty bit and executeBindings only clears it.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfHomeEventsActivityLayoutBindingImpl extends PfHomeEventsActivityLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root; slots 1 and 2 are found by view id.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.home_events_search_layout, 1);
    sViewsWithIds.put(R.id.home_events_container, 2);
  }

  private long mDirtyFlags = -1;

  public PfHomeEventsActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PfHomeEventsActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The container comes from slot 2 and the search layout from slot 1, matching the ids above,
    // but the base constructor takes the container first.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (com.heytap.store.base.core.view.search.SearchLayout) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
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
    // Any id is accepted and the value is ignored, since the layout has nothing to bind.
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
