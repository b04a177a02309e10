/*
 * Binds the tab bar layout to the parent's typed fields. The constructor gathers the LinearLayout
 * root and four id-tagged views into five slots, passes them to the parent by field order, clears
 * the root's plain tag, stores this binding on it and schedules a pass. mDirtyFlags, read and
 * written under the instance lock, is the only state, and each pass just zeroes it because no
 * variables exist.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.ImageView;
import android.widget.LinearLayout;
import com.platform.usercenter.shop.view.CartCountView;
import com.platform.usercenter.store.home.widget.RedDotView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipPortalMyTabViewBindingImpl extends UcvipPortalMyTabViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_message, 1);
    sViewsWithIds.put(R.id.rd_message, 2);
    sViewsWithIds.put(R.id.cart_count_view, 3);
    sViewsWithIds.put(R.id.img_setting, 4);
  }

  /**
   * Starts at -1L, with every bit set, so the binding reports pending work before its first pass.
   */
  private long mDirtyFlags = -1L;

  public UcvipPortalMyTabViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private UcvipPortalMyTabViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // img_message is slot 1 and img_setting is slot 4; both are ImageViews, so swapping these two
    // casts would still compile yet wire each field to the other icon.
    super(bindingComponent, root, 0
        , (CartCountView) bindings[3]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (RedDotView) bindings[2]
        );
    ((LinearLayout) bindings[0]).setTag(null);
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
