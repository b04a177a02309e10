/*
 * Binds the homepage large product card layout without variables: the constructor looks up six
 * views by id, hands them to the base class and schedules a first pass, and each pass only clears
 * the pending flag.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.oneplus.member.R;

public class PfHomeItemHomepageLargeCardLayoutBindingImpl extends PfHomeItemHomepageLargeCardLayoutBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so the
   * ids take slots 1 to 6, and the private constructor casts each slot to its view type.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_product, 1);
    sViewsWithIds.put(R.id.img_with_pic, 2);
    sViewsWithIds.put(R.id.tv_item_goods_label, 3);
    sViewsWithIds.put(R.id.tv_price, 4);
    sViewsWithIds.put(R.id.tv_product_marketing, 5);
    sViewsWithIds.put(R.id.tv_product_name, 6);
  }

  /**
   * Starts with every bit set; invalidateAll narrows it to 0x1, and hasPendingBindings reports any
   * nonzero value as pending until executeBindings sets it to 0.
   */
  private long mDirtyFlags = -1L;

  public PfHomeItemHomepageLargeCardLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private PfHomeItemHomepageLargeCardLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (com.heytap.store.base.widget.view.OStoreGoodsLabelView) bindings[3]
        , (com.heytap.store.base.widget.view.PriceTextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        );
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root view so the binding can be found again from the view;
    // invalidateAll comes after it so the scheduled pass sees a complete binding.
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
