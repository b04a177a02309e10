/*
 * Gives typed access to the four views of the pf_home_product_header_layout layout: the
 * idLeftTitle text, the idTitleBg image, the tvMoreTitle2 text and the HomeProductHeaderLayout
 * idTitleLayout, which is the root of the layout. The live reservation and store item layouts
 * embed this layout and keep an instance of this type as a field. The inflate overloads create a
 * new view tree for the layout and the bind overloads attach to one already inflated. The
 * overloads without a component delegate with DataBindingUtil's default component.
 */
package com.heytap.store.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.homemodule.widget.HomeProductHeaderLayout;
import com.oneplus.member.R;

public abstract class PfHomeProductHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final TextView idLeftTitle;

  @NonNull
  public final ImageView idTitleBg;

  @NonNull
  public final HomeProductHeaderLayout idTitleLayout;

  @NonNull
  public final AppCompatTextView tvMoreTitle2;

  protected PfHomeProductHeaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView idLeftTitle, ImageView idTitleBg,
      HomeProductHeaderLayout idTitleLayout, AppCompatTextView tvMoreTitle2) {
    // No child binding is registered here, unlike the layouts that include this one; the four
    // views are only stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.idLeftTitle = idLeftTitle;
    this.idTitleBg = idTitleBg;
    this.idTitleLayout = idTitleLayout;
    this.tvMoreTitle2 = tvMoreTitle2;
  }

  @NonNull
  public static PfHomeProductHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing DataBindingUtil.getDefaultComponent() lets a component set globally reach bindings
    // made through this shorter overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeProductHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated header is added to root; the binding returned is still
    // for the header layout, not for root.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_product_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PfHomeProductHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PfHomeProductHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_home_product_header_layout, null, false, component);
  }

  public static PfHomeProductHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PfHomeProductHeaderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The shared helper returns the general binding type, so the result is narrowed by a cast.
    return (PfHomeProductHeaderLayoutBinding)bind(component, view, R.layout.pf_home_product_header_layout);
  }
}
