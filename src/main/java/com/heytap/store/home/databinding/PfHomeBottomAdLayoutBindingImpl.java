/*
 * Binds a FloatingAdData to the bottom ad bubble. setModel, or setVariable with BR.model, stores
 * the model, sets the single dirty bit and requests a rebind; executeBindings then copies the
 * model's text into the text view and its button text into the button. The ten views are found
 * once by mapBindings, the root in slot 0 and the rest by the ids in sViewsWithIds.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.heytap.store.home.BR;
import com.heytap.store.homemodule.data.FloatingAdData;
import com.oneplus.member.R;

public class PfHomeBottomAdLayoutBindingImpl extends PfHomeBottomAdLayoutBinding {
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bottom_ad_bg, 1);
    sViewsWithIds.put(R.id.bottom_ad_bg_img, 2);
    sViewsWithIds.put(R.id.bottom_ad_icon, 3);
    sViewsWithIds.put(R.id.bottom_ad_text, 4);
    sViewsWithIds.put(R.id.bottom_ad_btn, 5);
    sViewsWithIds.put(R.id.bottom_ad_inner_close_btn, 6);
    sViewsWithIds.put(R.id.bottom_ad_close_btn, 7);
    sViewsWithIds.put(R.id.v_bottom_img, 8);
    sViewsWithIds.put(R.id.img_ad_animation, 9);
  }

  /**
   * -1 marks everything dirty until invalidateAll sets the flags to 0x1, the one bit this binding
   * uses.
   */
  private long mDirtyFlags = -1;

  public PfHomeBottomAdLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private PfHomeBottomAdLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order, not slot order; for example, bottomAdBtn
    // comes from slot 5 and bottomContainer, the root, from slot 0.
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[7]
        , (com.heytap.store.homemodule.view.LeftImageView) bindings[3]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (com.heytap.store.homemodule.widget.HomeBottomAdLayout) bindings[0]
        , (android.widget.ImageView) bindings[9]
        , (com.heytap.store.homemodule.widget.HomeBottomImgAnimView) bindings[8]
        );
    this.bottomContainer.setTag(null);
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
    if (BR.model == variableId) {
      setModel((FloatingAdData) variable);
      return true;
    }
    // False tells the caller that this binding has no variable with that id, for example BR.data.
    return false;
  }

  @Override
  public void setModel(@Nullable FloatingAdData model) {
    mModel = model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are cleared before mModel is read, so a setModel that arrives during the bind
    // marks the binding dirty again instead of being lost.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    FloatingAdData model = mModel;
    // With a null model, the views keep their last text.
    if (model == null) return;
    bottomAdText.setText(model.getText());
    bottomAdBtn.setText(model.getButtonText());
  }
}
