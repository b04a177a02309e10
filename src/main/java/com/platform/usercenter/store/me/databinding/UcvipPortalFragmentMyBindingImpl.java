/*
 * Binds the portal "my" fragment layout to the parent's typed fields. In one walk the constructor
 * maps the ConstraintLayout root and four id-tagged views into slots, then passes them to the
 * parent in its field order, tags the root with this binding and schedules a first pass.
 * mDirtyFlags, guarded by the object's lock, is the only state, and each pass just clears it
 * because the layout has no variables.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView;
import com.platform.usercenter.store.me.widget.MyTabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcvipPortalFragmentMyBindingImpl extends UcvipPortalFragmentMyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.my_refresh_layout, 1);
    sViewsWithIds.put(R.id.ucvip_personal_my_list, 2);
    sViewsWithIds.put(R.id.my_container_toolbar, 3);
    sViewsWithIds.put(R.id.ucvip_portal_tab_view, 4);
  }

  private long mDirtyFlags = -1L;

  public UcvipPortalFragmentMyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 5 slots: slot 0 for the root and slots 1 to 4 for the ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private UcvipPortalFragmentMyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Worked order: my_container_toolbar is mapped to slot 3, so bindings[3] is the first view
    // passed, which matches myContainerToolbar as the parent's first field.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[3]
        , (SmartRefreshLayout) bindings[1]
        , (ParentRecyclerView) bindings[2]
        , (MyTabView) bindings[4]
        );
    ((ConstraintLayout) bindings[0]).setTag(null);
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
    // Returns true for any variableId, though nothing is stored.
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
