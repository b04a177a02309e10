/*
 * Concrete binding for the common tool view layout; its LinearLayout root is held privately rather
 * than exposed. The static id table assigns slots 1 to 3, and mapBindings fills a four-slot array
 * with the root at slot 0. The constructor then reorders those slots into the superclass's
 * field-name parameter order. With no variables or observed fields, a rebind only clears the dirty
 * flag.
 */
package com.platform.usercenter.store.me.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.widget.banner.Banner;
import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.oneplus.member.R;

public class UcvipCommonToolViewBindingImpl extends UcvipCommonToolViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // For example, banner maps to 2 and my_appointment_title to 1, so the constructor passes
    // bindings[2] first and bindings[1] second.
    sViewsWithIds.put(R.id.my_appointment_title, 1);
    sViewsWithIds.put(R.id.banner, 2);
    sViewsWithIds.put(R.id.page_indicator, 3);
  }
  /**
   * Holds slot 0 so the root can be untagged; no accessor returns it.
   */
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public UcvipCommonToolViewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private UcvipCommonToolViewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means the base class tracks no observables for this binding, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0
        , (Banner) bindings[2]
        , (TextView) bindings[1]
        , (BannerIndicatorView) bindings[3]
        );
    // Assigned after super because Java does not allow instance fields to be set before the
    // superclass constructor runs.
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
      // Any nonzero value counts as pending, including the initial -1 before invalidateAll runs.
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
