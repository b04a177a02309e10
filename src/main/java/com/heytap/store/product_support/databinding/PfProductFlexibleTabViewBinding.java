// Generated binding of layout/pf_product_flexible_tab_view.xml: its views by id.
package com.heytap.store.product_support.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PfProductFlexibleTabViewBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView pfProductFlexibleTabTitle;

  @NonNull
  public final android.widget.TextView pfProductFlexibleTabSubTitle;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the Impl passes 0.
   */
  protected PfProductFlexibleTabViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView pfProductFlexibleTabTitle, android.widget.TextView pfProductFlexibleTabSubTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pfProductFlexibleTabTitle = pfProductFlexibleTabTitle;
    this.pfProductFlexibleTabSubTitle = pfProductFlexibleTabSubTitle;
  }
}
