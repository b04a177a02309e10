/*
 * Implements the feed page binding: mapBindings walks the inflated tree into ten slots (the root,
 * the included button binding and eight views found by id), and the private constructor casts
 * them, wrapping slot 8's ViewStub in a ViewStubProxy. The layout binds nothing itself, so each
 * pass clears the flag and runs the button binding's pending work. Invalidation, pending checks
 * and the lifecycle owner all pass through to that button binding.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;

import com.oneplus.member.R;

public class PfHomeSubFragmentLayoutBindingImpl extends PfHomeSubFragmentLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root, slot 1 the included black card button; slots 2 to 9 are found by id.
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // The include sits in the root (index 0), and mapBindings stores its binding in slot 1 rather
    // than its root view.
    sIncludes.setIncludes(0,
        new String[] {"pf_home_blackcard_bottom_btn"},
        new int[] {1},
        new int[] {R.layout.pf_home_blackcard_bottom_btn});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_black_card_bg, 2);
    sViewsWithIds.put(R.id.home_store_banner_clip_background, 3);
    sViewsWithIds.put(R.id.home_store_banner_head_image, 4);
    sViewsWithIds.put(R.id.top_bar_image_bg, 5);
    sViewsWithIds.put(R.id.sub_recommend_refresh, 6);
    sViewsWithIds.put(R.id.sub_recommend_goods, 7);
    sViewsWithIds.put(R.id.pf_home_web_fragment, 8);
    sViewsWithIds.put(R.id.sub_recommend_scroll_top, 9);
  }

  /**
   * The int -1 widens to -1L, so every bit is pending until the constructor's invalidateAll sets
   * 0x1.
   */
  private long mDirtyFlags = -1;

  public PfHomeSubFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private PfHomeSubFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order, not the slots: homeStoreBannerClipBackground
    // comes first but is slot 3, and subRecommendParent is slot 0, the root, so keep each field
    // paired with its slot when ids change. The 0 passed before them means no local fields are
    // observed.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (com.heytap.store.home.databinding.PfHomeBlackcardBottomBtnBinding) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , new ViewStubProxy((android.view.ViewStub) bindings[8])
        , (com.heytap.store.base.widget.recyclerview.ParentRecyclerView) bindings[7]
        , (android.widget.FrameLayout) bindings[0]
        , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[6]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[5]
        );
    // Clears the root's tag through its field, since subRecommendParent is the root; setRootTag
    // then puts this binding on it.
    this.subRecommendParent.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x1L;
    }
    // The button binding is marked fully dirty as well, so the pass started by requestRebind
    // refreshes it along with this layout.
    ilBlackcardBtn.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return ilBlackcardBtn.hasPendingBindings();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    ilBlackcardBtn.setLifecycleOwner(lifecycleOwner);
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
    // After this layout's flag is cleared, the contained button binding's pending bindings run in
    // the same pass.
    executeBindingsOn(ilBlackcardBtn);
  }
}
