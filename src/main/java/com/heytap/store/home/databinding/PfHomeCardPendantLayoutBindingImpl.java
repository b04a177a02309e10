/*
 * Keeps the pendant's icon and text in step with the LiveData on a HomeCardPendantView. setData
 * and setLifecycleOwner both call observe, which attaches one shared observer to the image address
 * and the content once both the data and an owner exist. Each emission sets a dirty bit and
 * requests a rebind, and executeBindings then reads the current values, loads a non-empty icon
 * address through ImageLoader and sets the text. The layout is a merge, so the binding is built
 * from an array of root views.
 */
package com.heytap.store.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.heytap.store.home.BR;
import com.heytap.store.homemodule.widget.HomeCardPendantView;
import com.heytap.store.platform.imageloader.ImageLoader;

public class PfHomeCardPendantLayoutBindingImpl extends PfHomeCardPendantLayoutBinding {
  private long mDirtyFlags = -1L;

  /** Rebinds when the pendant's icon or text changes, while the lifecycle owner is active. */
  private final Observer<String> changed = value -> {
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    requestRebind();
  };

  public PfHomeCardPendantLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    // There is no id table: both views carry layout tags and land in slots 0 and 1 of the two-slot
    // array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private PfHomeCardPendantLayoutBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    super(bindingComponent, root[0], 2
        , (android.widget.ImageView) bindings[0]
        , (android.widget.TextView) bindings[1]
        );
    this.pendantIcon.setTag(null);
    this.pendantText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // invalidateAll and setData use bit 0x2, while the observer sets 0x1; any non-zero value
      // counts as pending.
      mDirtyFlags = 0x2L;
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
    if (BR.data == variableId) {
      setData((HomeCardPendantView) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setData(@Nullable HomeCardPendantView data) {
    mData = data;
    observe();
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    observe();
  }

  private void observe() {
    LifecycleOwner owner = getLifecycleOwner();
    if (mData == null || owner == null) return;
    // Removing the observer first keeps it from being registered twice when observe runs again,
    // for example after setData and then setLifecycleOwner. LiveData refuses the same observer
    // under a second owner, so this also matters when the owner changes.
    mData.getImgUrl().removeObserver(changed);
    mData.getContent().removeObserver(changed);
    mData.getImgUrl().observe(owner, changed);
    mData.getContent().observe(owner, changed);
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
    HomeCardPendantView data = mData;
    if (data == null) return;
    String icon = data.getImgUrl().getValue();
    // A null or empty address skips the load and leaves whatever image the view already shows.
    if (icon != null && !icon.isEmpty()) {
      ImageLoader.INSTANCE.load(icon).into(pendantIcon);
    }
    pendantText.setText(data.getContent().getValue());
  }
}
