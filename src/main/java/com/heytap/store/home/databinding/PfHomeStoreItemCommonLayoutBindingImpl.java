/*
 * Binds the common store item layout: mapBindings fills seven slots with the root, an included
 * product header binding and five views found by id, which the constructor hands to the base
 * class. Nothing is bound directly, so each pass clears this binding's flag and then runs the
 * header's pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each pass
 * through to the header as well, so the header is refreshed, checked and observed together with
 * this card.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.oneplus.member.R;

public class PfHomeStoreItemCommonLayoutBindingImpl extends PfHomeStoreItemCommonLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Declares that the root (slot 0) holds one include of pf_home_product_header_layout, which
    // mapBindings stores as a binding in slot 1; the id slots therefore start at 2.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(0,
        new String[] {"pf_home_product_header_layout"},
        new int[] {1},
        new int[] {R.layout.pf_home_product_header_layout});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.item_inner_bg, 2);
    sViewsWithIds.put(R.id.item_list, 3);
    sViewsWithIds.put(R.id.item_outer_bg, 4);
    sViewsWithIds.put(R.id.item_second_title, 5);
    sViewsWithIds.put(R.id.item_title, 6);
  }

  private long mDirtyFlags = -1L;

  public PfHomeStoreItemCommonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private PfHomeStoreItemCommonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's order, not the slots: the header binding is passed
    // last but comes from slot 1.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (com.heytap.store.home.databinding.PfHomeProductHeaderLayoutBinding) bindings[1]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Marks the header fully dirty too, so the pass that executeBindingsOn starts refreshes all of
    // its bindings.
    multiTypeHeader.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Reached only when this binding has nothing pending, so a header with pending work still
    // makes the card report pending.
    return multiTypeHeader.hasPendingBindings();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    multiTypeHeader.setLifecycleOwner(lifecycleOwner);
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
    // Clears this flag first, then runs the header's pending bindings within the same pass.
    executeBindingsOn(multiTypeHeader);
  }
}
