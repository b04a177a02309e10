/*
 * Finds all nine views of the home root fragment layout in one pass over the tree and keeps a
 * single rebind flag. The static id table gives each view with an id a fixed slot, and the root
 * takes slot 0. The private constructor hands the slots to the parent in the parent's argument
 * order, then tags the root and requests a first rebind. Nothing is observed, and executeBindings
 * only clears the flag.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfHomeRootFragmentLayoutBindingImpl extends PfHomeRootFragmentLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1 to 8 are taken by id, and the same numbers are read back in the private constructor.
    // A new id therefore needs a matching slot on both sides and a larger array size than nine.
    sViewsWithIds.put(R.id.root_view_pager, 1);
    sViewsWithIds.put(R.id.root_top_bar_layout, 2);
    sViewsWithIds.put(R.id.root_tab_left_ad, 3);
    sViewsWithIds.put(R.id.root_tab_fade_foreground, 4);
    sViewsWithIds.put(R.id.root_tab_layout, 5);
    sViewsWithIds.put(R.id.cart_count_view, 6);
    sViewsWithIds.put(R.id.message_count_view, 7);
    sViewsWithIds.put(R.id.searchLayout, 8);
  }

  /**
   * Starts with every bit set so the new binding is pending; invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1;

  public PfHomeRootFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private PfHomeRootFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.platform.usercenter.shop.view.CartCountView) bindings[6]
        , (com.heytap.store.base.core.view.MessageCountView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.heytap.store.homemodule.view.HomeTabLayoutFadeForeground) bindings[4]
        , (com.heytap.store.homemodule.view.AlphaControlTabLayout) bindings[5]
        , (com.heytap.store.base.core.view.ToolbarCustomIconView) bindings[3]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (com.heytap.store.homemodule.view.HomeRootViewPager) bindings[1]
        , (com.heytap.store.base.core.view.search.SearchLayout) bindings[8]
        );
    // Removes the root's layout tag used during mapping; setRootTag then tags the root with this
    // binding.
    this.rootContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // requestRebind schedules executeBindings to run later instead of running it at once.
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
      mDirtyFlags = 0;
    }
  }
}
