/*
 * Implements the first normal live room card binding: the constructor puts this binding on the
 * root's tag and requests a rebind, and since the layout binds nothing each pass only zeroes
 * mDirtyFlags.
 */
package com.heytap.store.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class PfHomeLiveReservationItemNormalOneBindingImpl extends PfHomeLiveReservationItemNormalOneBinding {
  /**
   * Begins as -1L, all bits pending, and the constructor's invalidateAll replaces it with 0x1;
   * executeBindings zeroes it, ending the pending state.
   */
  private long mDirtyFlags = -1L;

  public PfHomeLiveReservationItemNormalOneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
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
