/*
 * Holds the four views of the action bar layout that carry ids, as final fields that code such as
 * ActionBarHelper reads directly. The constructor receives them already found in the inflated
 * layout, and HeytapStoreSdkActionbarBindingImpl supplies them in order from the array that
 * mapBindings fills.
 */
package com.heytap.store.splash.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for heytap_store_sdk_actionbar: back arrow, search words, entry icon and its count. */
public abstract class HeytapStoreSdkActionbarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ViewFlipper vfSearch;

  @NonNull
  public final ImageView ivMessageView;

  @NonNull
  public final TextView ivMessageViewTips;

  protected HeytapStoreSdkActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBack, ViewFlipper vfSearch, ImageView ivMessageView, TextView ivMessageViewTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.vfSearch = vfSearch;
    this.ivMessageView = ivMessageView;
    this.ivMessageViewTips = ivMessageViewTips;
  }
}
