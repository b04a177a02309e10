/*
 * Locates the header's four views once and keeps only a rebind flag, since executeBindings writes
 * no view values. The constructor maps the tree into four slots, with the root
 * HomeProductHeaderLayout at slot 0, and hands them to the parent in the parent's own argument
 * order. It then tags the root and marks itself dirty. When this binding is contained in another
 * one, that parent's executeBindings triggers this one's.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfHomeProductHeaderLayoutBindingImpl extends PfHomeProductHeaderLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 3 are assigned by view id; slot 0 is the root, found through its layout tag.
    sViewsWithIds.put(R.id.id_title_bg, 1);
    sViewsWithIds.put(R.id.id_left_title, 2);
    sViewsWithIds.put(R.id.tv_more_title2, 3);
  }

  /**
   * -1 sets every bit, so the binding starts out pending; 0x1 is the only bit invalidateAll uses.
   */
  private long mDirtyFlags = -1;

  public PfHomeProductHeaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PfHomeProductHeaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero observed local fields, which is why onFieldChange can always return false.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (com.heytap.store.homemodule.widget.HomeProductHeaderLayout) bindings[0]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
        );
    this.idTitleLayout.setTag(null);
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
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
      // Only the flag is cleared; no view value is written here.
      mDirtyFlags = 0;
    }
  }
}
