/*
 * Declares the typed binding for the ucvip_my_adapter_item layout, which exposes one view, a
 * MyCommonToolView. Static factories either bind an already inflated view through the base-class
 * bind or inflate the layout through inflateInternal. Overloads without a component argument use
 * DataBindingUtil's default component. The single field is final and is filled only by the
 * protected constructor.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;
import com.platform.usercenter.store.me.widget.MyCommonToolView;

public abstract class UcvipMyAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final MyCommonToolView myCommonToolView;

  /**
   * A subclass supplies the mapped MyCommonToolView; _localFieldCount goes to the base class
   * unchanged.
   */
  protected UcvipMyAdapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MyCommonToolView myCommonToolView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.myCommonToolView = myCommonToolView;
  }

  public static UcvipMyAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipMyAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // For list items, pass the parent with attachToRoot false so the parent's layout params apply
    // without the view being added to it here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcvipMyAdapterItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (UcvipMyAdapterItemBinding)bind(component, view, R.layout.ucvip_my_adapter_item);
  }

  @Deprecated
  @NonNull
  public static UcvipMyAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the result of inflateInternal cast to this type; the layout id selects which layout
    // is inflated.
    return (UcvipMyAdapterItemBinding)inflateInternal(inflater, R.layout.ucvip_my_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  public static UcvipMyAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcvipMyAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (UcvipMyAdapterItemBinding)inflateInternal(inflater, R.layout.ucvip_my_adapter_item, null, false, component);
  }
}
