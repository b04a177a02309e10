/*
 * Declares the typed binding for the ucvip_common_tool_item layout: a ConstraintLayout that holds
 * an icon, a text label and a second TextView named redPoint. Static factories either wrap an
 * existing view through the base-class bind or inflate the layout through inflateInternal.
 * Overloads without a component argument fill in DataBindingUtil's default. The four view
 * references are set once by the protected constructor, which the concrete subclass calls after
 * mapping the inflated tree.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oneplus.member.R;

public abstract class UcvipCommonToolItemBinding extends ViewDataBinding {
  /**
   * Root of the item layout; the subclass passes bindings[0] here.
   */
  @NonNull
  public final ConstraintLayout consTool;

  @NonNull
  public final ImageView ivToolItem;

  @NonNull
  public final TextView redPoint;

  @NonNull
  public final TextView txToolItem;

  /**
   * _localFieldCount is forwarded to the base class, which uses it to size its observable-field
   * tracking; the concrete subclass passes 0.
   */
  protected UcvipCommonToolItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout consTool, ImageView ivToolItem, TextView redPoint, TextView txToolItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.consTool = consTool;
    this.ivToolItem = ivToolItem;
    this.redPoint = redPoint;
    this.txToolItem = txToolItem;
  }

  public static UcvipCommonToolItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipCommonToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Even when attachToRoot is false, root still supplies layout params for the item. This
    // matters in list adapters, where the item must not be attached to its parent yet.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcvipCommonToolItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (UcvipCommonToolItemBinding)bind(component, view, R.layout.ucvip_common_tool_item);
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (UcvipCommonToolItemBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_item, root, attachToRoot, component);
  }

  @NonNull
  public static UcvipCommonToolItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflater does not apply the layout params declared on the item's
    // root.
    return (UcvipCommonToolItemBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_item, null, false, component);
  }
}
