/*
 * Gives typed access to uc_store_home_overlap_pad_cardview's ImageView defaultbackground and
 * RecyclerView recyclerView. bind() wraps a view already inflated from that layout, and the two
 * inflate() overloads inflate it. All three pass DataBindingUtil's default component and cast the
 * result to this type. The concrete subclass finds both views and hands them to the protected
 * constructor, which stores them in final fields.
 */
package com.platform.usercenter.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcStoreHomeOverlapPadCardviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView defaultbackground;

  @NonNull
  public final RecyclerView recyclerView;

  protected UcStoreHomeOverlapPadCardviewBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView defaultbackground, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultbackground = defaultbackground;
    this.recyclerView = recyclerView;
  }

  public static UcStoreHomeOverlapPadCardviewBinding bind(@NonNull View view) {
    return (UcStoreHomeOverlapPadCardviewBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.uc_store_home_overlap_pad_cardview);
  }

  @NonNull
  public static UcStoreHomeOverlapPadCardviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the layout is added to root; otherwise root only supplies layout
    // params.
    return (UcStoreHomeOverlapPadCardviewBinding)inflateInternal(inflater, R.layout.uc_store_home_overlap_pad_cardview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcStoreHomeOverlapPadCardviewBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns a detached root whose layout params are not
    // resolved.
    return (UcStoreHomeOverlapPadCardviewBinding)inflateInternal(inflater, R.layout.uc_store_home_overlap_pad_cardview, null, false, DataBindingUtil.getDefaultComponent());
  }
}
