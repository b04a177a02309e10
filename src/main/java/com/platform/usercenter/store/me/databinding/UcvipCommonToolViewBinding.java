/*
 * Declares the typed binding for the ucvip_common_tool_view layout, exposing a title TextView, a
 * Banner and a BannerIndicatorView. The short factory overloads add DataBindingUtil's default
 * component and forward to the overloads that take a component. Those call the base-class bind for
 * an existing view, or inflateInternal to inflate the layout. The layout's root view is not a
 * public field; the concrete subclass keeps it privately.
 */
package com.platform.usercenter.store.me.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.store.base.widget.banner.Banner;
import com.heytap.store.base.widget.recycler.BannerIndicatorView;
import com.oneplus.member.R;

public abstract class UcvipCommonToolViewBinding extends ViewDataBinding {
  /**
   * Set from the constructor argument. The subclass takes it from array slot 2, not from its
   * position in the parameter list.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final TextView myAppointmentTitle;

  @NonNull
  public final BannerIndicatorView pageIndicator;

  /**
   * Parameters follow field-name order, not the order the views appear in the layout, so the
   * subclass must pass each view according to its id slot.
   */
  protected UcvipCommonToolViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Banner banner, TextView myAppointmentTitle, BannerIndicatorView pageIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.myAppointmentTitle = myAppointmentTitle;
    this.pageIndicator = pageIndicator;
  }

  public static UcvipCommonToolViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static UcvipCommonToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UcvipCommonToolViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which layout the view is expected to come from.
    return (UcvipCommonToolViewBinding)bind(component, view, R.layout.ucvip_common_tool_view);
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (UcvipCommonToolViewBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_view, root, attachToRoot, component);
  }

  @NonNull
  public static UcvipCommonToolViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UcvipCommonToolViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (UcvipCommonToolViewBinding)inflateInternal(inflater, R.layout.ucvip_common_tool_view, null, false, component);
  }
}
