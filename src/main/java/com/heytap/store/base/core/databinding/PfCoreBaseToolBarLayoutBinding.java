/*
 * Gives typed access to the toolbar layout's views. The abstract class holds the four views as
 * final fields, and inflate or bind create the concrete binding through the default component.
 * bind reaches the binding through the mapper that matches the view's root tag.
 */
package com.heytap.store.base.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.heytap.nearx.uikit.widget.NearToolbar;
import com.oneplus.member.R;

/** Binding for pf_core_base_tool_bar_layout: the base screens' app bar with its toolbar and title. */
public abstract class PfCoreBaseToolBarLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseToolbarLayout;

  @NonNull
  public final LinearLayout baseToolbarLayoutWebview;

  @NonNull
  public final NearToolbar tb;

  @NonNull
  public final TextView webBrowerBackTitel;

  /**
   * The constructor takes views already found in the root, so they are looked up once and never
   * queried again.
   */
  protected PfCoreBaseToolBarLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout baseToolbarLayout, LinearLayout baseToolbarLayoutWebview, NearToolbar tb,
      TextView webBrowerBackTitel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.baseToolbarLayout = baseToolbarLayout;
    this.baseToolbarLayoutWebview = baseToolbarLayoutWebview;
    this.tb = tb;
    this.webBrowerBackTitel = webBrowerBackTitel;
  }

  @NonNull
  public static PfCoreBaseToolBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // inflateInternal inflates the layout and returns its binding, attached to root only when
    // attachToRoot is true.
    return ViewDataBinding.inflateInternal(inflater, R.layout.pf_core_base_tool_bar_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static PfCoreBaseToolBarLayoutBinding bind(@NonNull View view) {
    return (PfCoreBaseToolBarLayoutBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.pf_core_base_tool_bar_layout);
  }
}
