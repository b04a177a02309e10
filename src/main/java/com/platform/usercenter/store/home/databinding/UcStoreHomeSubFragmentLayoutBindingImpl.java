/*
 * Binds the store home sub-page layout and exposes its views to the parent binding as typed
 * fields. The constructor walks the inflated tree once, collects the root and eight id-tagged
 * views into slots, and passes them to the parent binding. mDirtyFlags is the only state:
 * invalidateAll sets it and schedules a rebind, and executeBindings only clears it, because the
 * layout has no variables or expressions to evaluate.
 */
package com.platform.usercenter.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import android.widget.FrameLayout;
import android.widget.ImageView;
import com.heytap.store.base.widget.recyclerview.ParentRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class UcStoreHomeSubFragmentLayoutBindingImpl extends UcStoreHomeSubFragmentLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each view id maps to its slot in the array that mapBindings fills; slot 0 is the root's, so
    // the ids start at 1.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.img_member_card_bg, 1);
    sViewsWithIds.put(R.id.img_black_card_bg, 2);
    sViewsWithIds.put(R.id.home_store_banner_clip_background, 3);
    sViewsWithIds.put(R.id.home_store_banner_head_image, 4);
    sViewsWithIds.put(R.id.top_bar_image_bg, 5);
    sViewsWithIds.put(R.id.sub_recommend_refresh, 6);
    sViewsWithIds.put(R.id.sub_recommend_goods, 7);
    sViewsWithIds.put(R.id.sub_recommend_scroll_top, 8);
  }

  private long mDirtyFlags = -1L;

  public UcStoreHomeSubFragmentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the slot count: the root plus the eight ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private UcStoreHomeSubFragmentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots go in the parent's parameter order, not by slot number:
    // home_store_banner_clip_background sits in slot 3 but is the first view argument, and the
    // root FrameLayout in slot 0 is the sixth.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ImageView) bindings[4]
        , (ImageView) bindings[2]
        , (ImageView) bindings[1]
        , (ParentRecyclerView) bindings[7]
        , (FrameLayout) bindings[0]
        , (SmartRefreshLayout) bindings[6]
        , (ImageView) bindings[8]
        , (ImageView) bindings[5]
        );
    this.subRecommendParent.setTag(null);
    setRootTag(root);
    // Called last so the first pass runs only once every view field is set.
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
