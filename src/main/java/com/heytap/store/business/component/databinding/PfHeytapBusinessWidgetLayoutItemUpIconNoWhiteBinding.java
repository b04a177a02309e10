/*
 * Declares the views of the up-icon item variant that wraps its icon, title and bubble in an inner
 * constraint layout. A subclass fills these public final fields through the protected constructor.
 * Compared with the plain up-icon binding, clLanternItemLayout is the only extra view.
 */
package com.heytap.store.business.component.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.heytap.store.base.widget.view.LoadImageView;
import com.heytap.store.business.component.widget.paging.LanternBubbleView;

/** Binding of pf_heytap_business_widget_layout_item_up_icon_no_white: a navigation icon above its title, sized by its inner layout. */
public abstract class PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clLanternItemLayout;

  @NonNull
  public final LoadImageView storeNavigationItemImage;

  @NonNull
  public final TextView storeNavigationItemTitle;

  @NonNull
  public final LanternBubbleView storeNavigationItemBubble;

  /**
   * Assigned after super returns. The subclass passes bindings[1] to bindings[4] positionally, so
   * the parameter order here must follow its slot order.
   */
  protected PfHeytapBusinessWidgetLayoutItemUpIconNoWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clLanternItemLayout, LoadImageView storeNavigationItemImage, TextView storeNavigationItemTitle, LanternBubbleView storeNavigationItemBubble) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clLanternItemLayout = clLanternItemLayout;
    this.storeNavigationItemImage = storeNavigationItemImage;
    this.storeNavigationItemTitle = storeNavigationItemTitle;
    this.storeNavigationItemBubble = storeNavigationItemBubble;
  }
}
