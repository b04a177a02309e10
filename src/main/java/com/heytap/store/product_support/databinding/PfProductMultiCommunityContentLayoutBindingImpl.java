// Generated binding of layout/pf_product_multi_community_content_layout.xml: finds its views.
package com.heytap.store.product_support.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public class PfProductMultiCommunityContentLayoutBindingImpl extends PfProductMultiCommunityContentLayoutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  /**
   * Starts at -1 until the constructor's invalidateAll sets it to 0x1.
   */
  private long mDirtyFlags = -1L;

  static {
    sViewsWithIds = new SparseIntArray();
    // Views with ids fill slots 2 to 10 in the order the constructor passes them on. No id maps to
    // slot 1.
    sViewsWithIds.put(R.id.img_community_content, 2);
    sViewsWithIds.put(R.id.live_tag_container, 3);
    sViewsWithIds.put(R.id.img_community_video, 4);
    sViewsWithIds.put(R.id.tv_community_title, 5);
    sViewsWithIds.put(R.id.img_community_user, 6);
    sViewsWithIds.put(R.id.tv_community_user_name, 7);
    sViewsWithIds.put(R.id.cl_likeprise, 8);
    sViewsWithIds.put(R.id.lottie_like_num, 9);
    sViewsWithIds.put(R.id.tv_community_like_num, 10);
  }

  public PfProductMultiCommunityContentLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 slots: slot 0, slot 1, and slots 2 to 10 from the id table. The constructor never reads
    // slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private PfProductMultiCommunityContentLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 is cast to ExposureConstraintLayout and each id slot to its view class. If a view in
    // the layout has a different class, this cast throws ClassCastException at construction.
    super(bindingComponent, root, 0, (com.heytap.store.product_support.widget.ExposureConstraintLayout) bindings[0], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.ImageView) bindings[4], (android.widget.TextView) bindings[5], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[7], (androidx.constraintlayout.widget.ConstraintLayout) bindings[8], (com.airbnb.lottie.LottieAnimationView) bindings[9], (android.widget.TextView) bindings[10]);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // There are no variables, so this one bit only records that a rebind was requested.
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, a change notice never marks the binding dirty.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every setVariable call reports false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The pass only clears the flag; the views are filled from outside the binding.
      mDirtyFlags = 0;
    }
  }
}
