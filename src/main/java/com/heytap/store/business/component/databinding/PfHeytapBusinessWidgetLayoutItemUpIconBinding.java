/*
 * Declares the icon, title and label bubble of the up-icon navigation item as public final fields,
 * which a subclass sets through the protected constructor. Unlike the left-icon item, it exposes
 * no container view.
 */
package com.heytap.store.business.component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import com.heytap.store.base.widget.view.LoadImageView;
import com.heytap.store.business.component.widget.paging.LanternBubbleView;

/** Binding of pf_heytap_business_widget_layout_item_up_icon: a navigation icon above its title, with its label bubble. */
public abstract class PfHeytapBusinessWidgetLayoutItemUpIconBinding extends ViewDataBinding {
  @NonNull
  public final LoadImageView storeNavigationItemImage;

  @NonNull
  public final TextView storeNavigationItemTitle;

  @NonNull
  public final LanternBubbleView storeNavigationItemBubble;

  /**
   * Assigned after super returns. The subclass passes bindings[1] to bindings[3] in this parameter
   * order.
   */
  protected PfHeytapBusinessWidgetLayoutItemUpIconBinding(Object _bindingComponent, View _root, int _localFieldCount, LoadImageView storeNavigationItemImage, TextView storeNavigationItemTitle, LanternBubbleView storeNavigationItemBubble) {
    super(_bindingComponent, _root, _localFieldCount);
    this.storeNavigationItemImage = storeNavigationItemImage;
    this.storeNavigationItemTitle = storeNavigationItemTitle;
    this.storeNavigationItemBubble = storeNavigationItemBubble;
  }
}
