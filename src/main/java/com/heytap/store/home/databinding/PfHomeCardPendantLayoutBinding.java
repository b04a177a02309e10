package com.heytap.store.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.homemodule.widget.HomeCardPendantView;

/**
 * Binding for the pf_home_card_pendant_layout layout (a merge: the pendant's icon and text), bound to
 * the pendant view's icon address and text.
 */
public abstract class PfHomeCardPendantLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView pendantIcon;

  @NonNull
  public final TextView pendantText;

  @Nullable
  protected HomeCardPendantView mData;

  protected PfHomeCardPendantLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView pendantIcon, TextView pendantText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pendantIcon = pendantIcon;
    this.pendantText = pendantText;
  }

  public abstract void setData(@Nullable HomeCardPendantView data);

  @Nullable
  public HomeCardPendantView getData() {
    return mData;
  }
}
