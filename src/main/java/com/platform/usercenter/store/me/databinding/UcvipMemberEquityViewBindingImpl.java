/*
 * Concrete binding for the member equity card. The static table gives eight child ids slots 1 to
 * 8, and mapBindings fills a nine-slot array with the card root at slot 0. The private constructor
 * casts each slot and passes it in the superclass's field-name order. The binding declares no
 * variables or observed fields, so its only state is the dirty flag, set by invalidateAll and
 * cleared by executeBindings.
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

public class UcvipMemberEquityViewBindingImpl extends UcvipMemberEquityViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots follow the order of this table, while the constructor consumes them in field-name
    // order. For example, iv_vip_sub_jgbh maps to 7, so bindings[7] goes into the second
    // parameter, ivVipSubJgbh.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_vip_logo, 1);
    sViewsWithIds.put(R.id.tx_vip_name, 2);
    sViewsWithIds.put(R.id.iv_vip_sub_sc, 3);
    sViewsWithIds.put(R.id.tx_vip_sub_sc, 4);
    sViewsWithIds.put(R.id.iv_vip_sub_tm, 5);
    sViewsWithIds.put(R.id.tx_vip_sub_tm, 6);
    sViewsWithIds.put(R.id.iv_vip_sub_jgbh, 7);
    sViewsWithIds.put(R.id.tx_vip_sub_jgbh, 8);
  }

  private long mDirtyFlags = -1L;

  public UcvipMemberEquityViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots cover the root plus the eight ids above; every slot index in the table must stay
    // below this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private UcvipMemberEquityViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[7]
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[8]
        , (TextView) bindings[4]
        , (TextView) bindings[6]
        );
    // Clears the root's plain tag before setRootTag attaches this binding to the root.
    this.memberEquityCard.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules a rebind, so hasPendingBindings stays true until
    // executeBindings runs.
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
    // Returns false because the binding registers no observed fields (its local field count is 0),
    // so no change can require a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
