/*
 * Declares the views of the left-icon navigation item as public final fields that holders fill in
 * themselves. A subclass supplies the views through the protected constructor, after the base
 * class has recorded the root and the binding component. Being a data binding, it carries the base
 * class's pending-binding machinery even though it declares no variables.
 */
package com.heytap.store.business.component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.heytap.store.base.widget.view.LoadImageView;
import com.heytap.store.business.component.widget.paging.LanternBubbleView;

/** Binding of pf_heytap_business_widget_layout_item_left_icon: a navigation icon left of its title and subtitle, on a rounded card. */
public abstract class PfHeytapBusinessWidgetLayoutItemLeftIconBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final LoadImageView storeNavigationItemImage;

  @NonNull
  public final TextView storeNavigationItemTitle;

  @NonNull
  public final TextView storeNavigationItemTitleDec;

  @NonNull
  public final LanternBubbleView storeNavigationItemBubble;

  /**
   * The fields are assigned only after super returns, so the base constructor cannot read them.
   * The values arrive from the subclass's bindings array in the order of its slot numbers.
   */
  protected PfHeytapBusinessWidgetLayoutItemLeftIconBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout content, LoadImageView storeNavigationItemImage, TextView storeNavigationItemTitle, TextView storeNavigationItemTitleDec, LanternBubbleView storeNavigationItemBubble) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.storeNavigationItemImage = storeNavigationItemImage;
    this.storeNavigationItemTitle = storeNavigationItemTitle;
    this.storeNavigationItemTitleDec = storeNavigationItemTitleDec;
    this.storeNavigationItemBubble = storeNavigationItemBubble;
  }
}
