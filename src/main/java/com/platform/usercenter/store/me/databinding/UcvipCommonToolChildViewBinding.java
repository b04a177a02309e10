/*
 * Exposes typed view-binding entry points for the ucvip_common_tool_child_view layout, whose only
 * exposed view is a RecyclerView. Every static factory ends in one of two base-class calls: bind
 * wraps a view that already exists, and inflateInternal inflates the layout first. The overloads
 * without a component argument pass DataBindingUtil's default component. The concrete subclass
 * supplies the constructor arguments, so commonToolRecy becomes available once a factory returns.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oneplus.member.R;

public abstract class UcvipCommonToolChildViewBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor. For this layout it is the same view as the binding root,
   * because the subclass casts array slot 0 into it.
   */
  @NonNull
  public final RecyclerView commonToolRecy;

  protected UcvipCommonToolChildViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView commonToolRecy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonToolRecy = commonToolRecy;
  }

  /**
   * Wraps a view that was already inflated from this layout instead of inflating a new one.
   */
  public static UcvipCommonToolChildViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipCommonToolChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcvipCommonToolChildViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the base-class bind returns the general ViewDataBinding type.
    return (UcvipCommonToolChildViewBinding)bind(component, view, R.layout.ucvip_common_tool_child_view);
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (UcvipCommonToolChildViewBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_child_view, root, attachToRoot, component);
  }

  @NonNull
  public static UcvipCommonToolChildViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolChildViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view has no parent and the
    // inflater applies no parent layout params to it.
    return (UcvipCommonToolChildViewBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_child_view, null, false, component);
  }
}
