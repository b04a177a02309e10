/*
 * Binds a FloatingAdData to the floating ad. setModel, or setVariable with BR.model, stores the
 * model, sets the one dirty bit and requests a rebind. executeBindings then loads the image
 * address into the picture, uses the ad's text as the picture's content description, and shows or
 * hides the close button. The views are found once by mapBindings over a three-slot array.
 */
package com.heytap.store.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.heytap.store.home.BR;
import com.heytap.store.homemodule.data.FloatingAdData;
import com.heytap.store.platform.imageloader.ImageLoader;
import com.oneplus.member.R;

public class PfHomeFloatingAdLayoutBindingImpl extends PfHomeFloatingAdLayoutBinding {
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.floating_icon, 1);
    sViewsWithIds.put(R.id.floating_close_btn, 2);
  }

  private long mDirtyFlags = -1;

  public PfHomeFloatingAdLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private PfHomeFloatingAdLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots run against field order: the close button is slot 2, the picture slot 1 and the root
    // slot 0.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (com.heytap.store.homemodule.widget.HomeFloatingAdLayout) bindings[0]
        );
    this.homeFloatingLayout.setTag(null);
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
    // The flags are cleared before mModel is read, so a model set during the bind schedules
    // another pass.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    FloatingAdData model = mModel;
    // A null model leaves the views as they were.
    if (model == null) return;
    ImageLoader.INSTANCE.load(model.getImageUrl()).into(floatingIcon);
    floatingIcon.setContentDescription(model.getText());
    // GONE rather than INVISIBLE, so a hidden close button takes no room in the layout.
    floatingCloseBtn.setVisibility(model.getShowCloseBtn() ? View.VISIBLE : View.GONE);
  }
}
