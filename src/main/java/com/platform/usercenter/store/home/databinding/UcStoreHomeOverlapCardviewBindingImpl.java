/*
 * Concrete binding for uc_store_home_overlap_cardview, whose root is a RelativeLayout. mapBindings
 * fills three slots: the root first, then the views with the ids in sViewsWithIds. The private
 * constructor casts slots 1 and 2 into the parent's fields. With no variables or observed fields,
 * mDirtyFlags only shows whether the initial rebind is still pending, and executeBindings just
 * resets it.
 */
package com.platform.usercenter.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.RelativeLayout;
import android.widget.ImageView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcStoreHomeOverlapCardviewBindingImpl extends UcStoreHomeOverlapCardviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // viewPager is slot 1 and defaultbackground slot 2. The parent constructor takes
    // defaultbackground first, so the casts below use these slot numbers.
    sViewsWithIds.put(R.id.viewPager, 1);
    sViewsWithIds.put(R.id.defaultbackground, 2);
  }

  private long mDirtyFlags = -1L;

  public UcStoreHomeOverlapCardviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private UcStoreHomeOverlapCardviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (ViewPager2) bindings[1]
        );
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Sets mDirtyFlags to 1 and asks for a rebind, so hasPendingBindings is true until the next
    // executeBindings.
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
    // This layout observes no fields, so this never asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
