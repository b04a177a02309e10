/*
 * Binds the header layout, whose LinearLayout root holds four id-tagged views. The constructor
 * collects the root and its children into five slots and hands the children to the parent. It then
 * records this binding on the root and schedules a first pass. After that only mDirtyFlags
 * changes: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports
 * whether it is non-zero.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.platform.usercenter.store.me.widget.MemberEquityView;
import com.platform.usercenter.store.me.widget.MyHeyTapVipCard;
import com.platform.usercenter.store.me.widget.MyPersonalAssetsView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipPortalMyHeaderViewBindingImpl extends UcvipPortalMyHeaderViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // These slot numbers fix where each view lands in the array, and the constructor below reads
    // the views back by the same numbers, so changing one needs the matching cast changed too.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ucvip_portal_user_info_view, 1);
    sViewsWithIds.put(R.id.ucvip_no_login, 2);
    sViewsWithIds.put(R.id.ucvip_personal_assets, 3);
    sViewsWithIds.put(R.id.my_member_equity, 4);
  }

  private long mDirtyFlags = -1L;

  public UcvipPortalMyHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private UcvipPortalMyHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[1], the ucvip_portal_user_info_view slot, is passed last to match the parent's
    // field order.
    super(bindingComponent, root, 0
        , (MemberEquityView) bindings[4]
        , (TextView) bindings[2]
        , (MyPersonalAssetsView) bindings[3]
        , (MyHeyTapVipCard) bindings[1]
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
    // Returns false, so no observed field can mark the binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
